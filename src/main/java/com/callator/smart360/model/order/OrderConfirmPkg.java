package com.callator.smart360.model.order;

import com.callator.smart360.model.session.FormXMPPPackage;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 确认订单：订单号、支付方式、所用优惠券和表单取值；返回时带应付金额。
 */
public class OrderConfirmPkg implements Serializable {

    private String orderId;
    private String payType;
    private Integer couponId;
    private Double amount;
    private ArrayList<FormXMPPPackage.Content.Data> data;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public Integer getCouponId() {
        return couponId;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public ArrayList<FormXMPPPackage.Content.Data> getData() {
        return data;
    }

    public void setData(ArrayList<FormXMPPPackage.Content.Data> data) {
        this.data = data;
    }
}
