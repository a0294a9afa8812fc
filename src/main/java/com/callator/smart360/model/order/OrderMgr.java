/*
 * Runs order, evaluation, payment and recharge calls on new threads and reports each outcome to a
 * callback on the Android main thread. Each public request method takes a new id from IDGenerator
 * and stores the caller's callback under it. It then starts a thread that calls a fresh OrderDao
 * and hands the result, or the caught exception, to notifyUpLayer, which posts to the main looper.
 * The singleton's callback map exists only between initialize and unInitialize; requests made
 * outside that window still run but never call back. The id returned to the caller is the handle
 * for cancelRequest.
 */
package com.callator.smart360.model.order;

import android.os.Handler;
import android.os.Looper;

import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.util.IDGenerator;
import com.callator.smart360.util.LogMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderMgr {

    /**
     * Created when the class loads, so getInstance needs no locking and every caller shares one
     * callback map.
     */
    private static OrderMgr instance = new OrderMgr();
    /**
     * Maps request id to the callback waiting for it. It is null until initialize and again after
     * unInitialize, and each entry is removed when its result is delivered or the request is
     * cancelled.
     */
    private Map<Integer, IOrderNotifyCallbk> mCallbkMap;
    private LogMgr mLogMgr = LogMgr.getInstance();
    private final static String LOGTAG = "[OrderMgr]";

    /**
     * Each request kind has a paired result code and exception code. On an exception code the
     * result argument is the caught Exception itself; for evaluate and pay results it is null.
     */
    public interface IOrderNotifyCallbk {
        public static final int CALLBACK_TYPE_GET_ORDERLIST_RESULT = 0x01;
        public static final int CALLBACK_TYPE_GET_ORDERLIST_EXCEPTION = 0x02;

        public static final int CALLBACK_TYPE_GET_ORDER_DETAIL_RESULT = 0x03;
        public static final int CALLBACK_TYPE_GET_ORDER_DETAIL_EXCEPTION = 0x04;

        public static final int CALLBACK_TYPE_ORDER_UPDATE_RESULT = 0x05;
        public static final int CALLBACK_TYPE_ORDER_UPDATE_EXCEPTION = 0x06;

        public static final int CALLBACK_TYPE_ORDER_CANCEL_RESULT = 0x07;
        public static final int CALLBACK_TYPE_ORDER_CANCEL_EXCEPTION = 0x08;
        
        public static final int CALLBACK_TYPE_SEND_EVALUATE_RESULT = 0x09;
        public static final int CALLBACK_TYPE_SEND_EVALUATE_EXCEPTION = 0x0A;
        
        public static final int CALLBACK_TYPE_ORDER_CONFIRM_RESULT = 0x0b;
        public static final int CALLBACK_TYPE_ORDER_CONFIRM_EXCEPTION = 0x0c;
        
        public static final int CALLBACK_TYPE_ORDER_PAY_RESULT = 0x0d;
        public static final int CALLBACK_TYPE_ORDER_PAY_EXCEPTION = 0x0e;
        
        public static final int CALLBACK_TYPE_ORDER_RECHARGE_CONFIRM_RESULT = 0x0f;
        public static final int CALLBACK_TYPE_ORDER_RECHARGE_CONFIRM_EXCEPTION = 0x10;
        
        /**
         * Called on the main thread at most once per request id, because delivery removes the
         * callback from the map before invoking it.
         */
        void onEvent(int eventType, Object result);
    }

    private OrderMgr() {
    }

    public static OrderMgr getInstance() {
        return instance;
    }

    public int initialize() {
        mLogMgr.i(LOGTAG, "==>OrderMgr::initialize()::enter");
        // An existing map is kept, so calling initialize twice does not drop callbacks already
        // registered.
        if (mCallbkMap == null) {
            mCallbkMap = new HashMap<Integer, IOrderNotifyCallbk>();
        }
        return 0;
    }

    /**
     * MUST call uninitialize after last use of this class
     */
    public int unInitialize() {
        mLogMgr.i(LOGTAG, "==>OrderMgr::unInitialize()::enter");
        if (mCallbkMap != null) {
            mCallbkMap.clear();
        }
        // With the map null, addCallBack ignores new registrations and removeCallBack returns
        // null, so results still arriving for earlier requests are dropped.
        mCallbkMap = null;
        return 0;
    }


    /**
     * 获取订单列表
     * 
     * @param currentPage
     * @param pageSize
     */
    public int getOrderList(final int currentPage, final int pageSize, IOrderNotifyCallbk callbk) {
        final int requestId = IDGenerator.generateId();
        // Registered before the thread starts because the result is posted to the main looper and
        // looked up there; registering afterwards could let a fast reply find no callback.
        addCallBack(requestId, callbk);
        new Thread() {
            @Override
            public void run() {
                try {
                    // The user id is read from UserEntity when the worker thread runs, not when
                    // getOrderList is called.
                    int userId = UserEntity.getInstance().getUserId();
                    OrderDao orderDao = new OrderDao();
                    OrderListPkg result = orderDao.findUserOrderByUserId(userId, currentPage, pageSize);
                    notifyUpLayer(requestId,
                            IOrderNotifyCallbk.CALLBACK_TYPE_GET_ORDERLIST_RESULT, result);
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyUpLayer(requestId,
                            IOrderNotifyCallbk.CALLBACK_TYPE_GET_ORDERLIST_EXCEPTION, e);
                }
            }
        }.start();
        // Returned before the network call finishes; passing it to cancelRequest stops the
        // callback.
        return requestId;
    }

    /**
     * 查询订单详情
     * 
     * @param orderId
     */
    public int getOrderDetails(final String orderId, IOrderNotifyCallbk callbk) {
        final int requestId = IDGenerator.generateId();
        addCallBack(requestId, callbk);
        new Thread() {
            @Override
            public void run() {
                try {
                    OrderDao orderDao = new OrderDao();
                    int userId = UserEntity.getInstance().getUserId();
                    OrderAndEvaluateDetail oae = orderDao.findUserOrderByOrderId(orderId, userId);
                    notifyUpLayer(requestId,
                            IOrderNotifyCallbk.CALLBACK_TYPE_GET_ORDER_DETAIL_RESULT, oae);
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyUpLayer(requestId,
                            IOrderNotifyCallbk.CALLBACK_TYPE_GET_ORDER_DETAIL_EXCEPTION, e);
                }
            }
        }.start();
        return requestId;
    }

    
    /**
     * 添加评论
     * @param evaluateDetail
     * @param callbk
     */
    public int sendEvaluate(final EvaluateDetail evaluateDetail, IOrderNotifyCallbk callbk) {
        final int requestId = IDGenerator.generateId();
        addCallBack(requestId, callbk);
        new Thread() {
            @Override
            public void run() {
                try {
                    // Overwrites the user id on the caller's own EvaluateDetail object before it
                    // is sent.
                    evaluateDetail.setUserId(UserEntity.getInstance().getUserId());
                    OrderDao orderDao = new OrderDao();
                    orderDao.addEvaluate(evaluateDetail);
                    notifyUpLayer(requestId,
                            IOrderNotifyCallbk.CALLBACK_TYPE_SEND_EVALUATE_RESULT, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyUpLayer(requestId,
                            IOrderNotifyCallbk.CALLBACK_TYPE_SEND_EVALUATE_EXCEPTION, e);
                }
            }
        }.start();
        return requestId;
    }
    

    public int confirmOrder(final String orderId, final String payType, final Integer couponId
            ,final ArrayList<com.callator.smart360.model.session.FormXMPPPackage.Content.Data> list,IOrderNotifyCallbk callbk){
        final int requestId = IDGenerator.generateId();
        addCallBack(requestId, callbk);
        new Thread(){
            @Override
            public void run() {
                try{
                    OrderDao orderDao = new OrderDao();
                    // A null couponId is passed through as is; OrderDao then leaves the coupon
                    // unset in the request.
                    OrderConfirmPkg orderConfirmPkg = orderDao.confirmOrder(orderId, payType, couponId, list);
                    notifyUpLayer(requestId, IOrderNotifyCallbk.CALLBACK_TYPE_ORDER_CONFIRM_RESULT, orderConfirmPkg);
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyUpLayer(requestId, IOrderNotifyCallbk.CALLBACK_TYPE_ORDER_CONFIRM_EXCEPTION, e);
                }
            }
        }.start();
        return requestId;
    }
    
    public int confirmRechargeOrder(final int userId,final double amount,IOrderNotifyCallbk callbk){
        final int requestId = IDGenerator.generateId();
        addCallBack(requestId, callbk);
        new Thread(){
            public void run() {
                try{
                    OrderDao orderDao = new OrderDao();
                    // Unlike getOrderList, this uses the user id given by the caller rather than
                    // the one in UserEntity.
                    OrderRechargePkg orderRechargePkg = orderDao.confirmRechargeOrder(userId, amount);
                    notifyUpLayer(requestId, IOrderNotifyCallbk.CALLBACK_TYPE_ORDER_RECHARGE_CONFIRM_RESULT, orderRechargePkg);
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyUpLayer(requestId, IOrderNotifyCallbk.CALLBACK_TYPE_ORDER_RECHARGE_CONFIRM_EXCEPTION, e);
                }
            }
            
        }.start();
        return requestId;
    }
    
    public int payOrder(final int userId,final double amount,final String orderId,final String type
            ,IOrderNotifyCallbk callbk){
        final int requestId = IDGenerator.generateId();
        addCallBack(requestId, callbk);
        new Thread(){
            @Override
            public void run() {
                try{
                    OrderDao orderDao = new OrderDao();
                    // Only the user id, amount, order id and type come from here; OrderDao adds
                    // the password from UserEntity.
                    orderDao.payOrder(userId, amount, orderId, type);
                    notifyUpLayer(requestId, IOrderNotifyCallbk.CALLBACK_TYPE_ORDER_PAY_RESULT, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyUpLayer(requestId, IOrderNotifyCallbk.CALLBACK_TYPE_ORDER_PAY_EXCEPTION, e);
                }
            }
        }.start();
        return requestId;
    }
    
    
    /**
     * The callback is removed first, so any result already posted or arriving later finds no entry
     * and is discarded.
     */
    public void cancelRequest(int requestId) {
        removeCallBack(requestId);
        OrderDao orderDao = new OrderDao();
        // The id goes to the inherited cancelRequest of a new OrderDao, not to the instance the
        // worker thread created.
        orderDao.cancelRequest(requestId);
    }

    private void addCallBack(int requestId, IOrderNotifyCallbk mCallback) {
        // Without initialize the callback is not stored, so the request runs but its outcome is
        // never reported.
        if (mCallbkMap != null) {
            mCallbkMap.put(requestId, mCallback);
        }
    }

    private IOrderNotifyCallbk removeCallBack(int requestId) {
        if (mCallbkMap != null) {
            return mCallbkMap.remove(requestId);
        }
        return null;
    }

    /**
     * Worker threads call this. The post moves both the map lookup and onEvent onto the main
     * thread, so callbacks can touch the UI directly.
     */
    private void notifyUpLayer(final int requestId, final int eventType, final Object result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Uses remove rather than get, so a second notification for the same id reaches no
                // one, and a cancelled request has no entry to find.
                IOrderNotifyCallbk callbk = removeCallBack(requestId);
                if (callbk != null) {
                    callbk.onEvent(eventType, result);
                }
            }
        });
    }
}
