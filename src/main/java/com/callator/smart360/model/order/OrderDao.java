/*
 * Turns each order, evaluation, payment and recharge operation into one blocking HTTP JSON POST.
 * Each method builds its URL from HTTP_SERVER_HOST plus a fixed path and wraps a request object in
 * HttpPostJsonRequest together with the class the reply should be read into. It passes that to the
 * inherited execute and casts the returned object to that class. An exception from execute
 * propagates to the caller. OrderMgr calls these methods from worker threads.
 */
package com.callator.smart360.model.order;

import com.callator.smart360.base.BaseDao;
import com.callator.smart360.base.HttpPostJsonRequest;
import com.callator.smart360.model.user.UserEntity;

import java.util.ArrayList;

public class OrderDao extends BaseDao {

    /**
     * 订单列表
     */
    public OrderListPkg findUserOrderByUserId(int userId, int currentPage, int pageSize) throws Exception {
        String url = HTTP_SERVER_HOST + "/appUserOrder/findUserOrderByUserId";
        // OrderListPkg serves as both the request body, carrying the user id and paging values,
        // and the class the reply is read into.
        HttpPostJsonRequest mRequest = new HttpPostJsonRequest(url, new OrderListPkg(userId, currentPage, pageSize),
                OrderListPkg.class);
        return (OrderListPkg) execute(mRequest);
    }
    
    
    public OrderAndEvaluateDetail findUserOrderByOrderId(String orderId,int userId) throws Exception{
        String url = HTTP_SERVER_HOST + "/appUserOrder/findUserOrderByOrderId";
        // An OrderContentPkg built from the order id and user id is only the request body; the
        // reply is read as an OrderAndEvaluateDetail.
        HttpPostJsonRequest mRequest = new HttpPostJsonRequest(url, new OrderContentPkg(orderId, userId),
                OrderAndEvaluateDetail.class);
        return (OrderAndEvaluateDetail) execute(mRequest);
    }

    /**
     * 添加评论
     */

    public void addEvaluate(EvaluateDetail eva) throws Exception {
        String url = HTTP_SERVER_HOST + "/appUserOrder/addEvaluate";
        // No response class is given and nothing is returned, so an exception thrown by execute is
        // the only outcome the caller sees.
        HttpPostJsonRequest mRequest = new HttpPostJsonRequest(url, eva, null);
        execute(mRequest);
    }

    public OrderConfirmPkg confirmOrder(String orderId, String payType, Integer couponId,
            ArrayList<com.callator.smart360.model.session.FormXMPPPackage.Content.Data> list) throws Exception {
        String url = HTTP_SERVER_HOST + "/appUserOrder/updateUserOrderByOrderId";
        OrderConfirmPkg orderConfirmPkg = new OrderConfirmPkg();
        orderConfirmPkg.setOrderId(orderId);
        orderConfirmPkg.setPayType(payType);
        // Only a non-null couponId is copied, so null leaves the coupon field at whatever a new
        // OrderConfirmPkg starts with.
        if (couponId != null) {
            orderConfirmPkg.setCouponId(couponId);
        }
        orderConfirmPkg.setData(list);
        HttpPostJsonRequest mRequest = new HttpPostJsonRequest(url, orderConfirmPkg, OrderConfirmPkg.class);
        return (OrderConfirmPkg) execute(mRequest);
    }

    
    public OrderRechargePkg confirmRechargeOrder(int userId, double amount) throws Exception{
        String url = HTTP_SERVER_HOST + "/appWallet/addUserRecharge";
        OrderRechargeReqPkg orderReq = new OrderRechargeReqPkg();
        orderReq.setUserId(userId);
        orderReq.setRechargeAmount(amount);
        HttpPostJsonRequest mRequest = new HttpPostJsonRequest(url, orderReq, OrderRechargePkg.class);
        return (OrderRechargePkg) execute(mRequest);
    }
    
    public void payOrder(int userId, double amount, String orderId, String type) throws Exception{
        String url = HTTP_SERVER_HOST + "/appWallet/orderPay";
        OrderPayPkg orderPayPkg = new OrderPayPkg();
        orderPayPkg.setAmount(amount);
        orderPayPkg.setUserId(userId);
        orderPayPkg.setOrderId(orderId);
        orderPayPkg.setType(type);
        // The password comes from the UserEntity singleton at call time, not from the parameters.
        orderPayPkg.setPassword(UserEntity.getInstance().getPassword());
        HttpPostJsonRequest mRequest = new HttpPostJsonRequest(url, orderPayPkg, null);
        execute(mRequest);
    }
}
