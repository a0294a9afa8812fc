/*
 * Reply read by OrderDao.confirmRechargeOrder. It carries a recharge amount and an order id, both
 * set only through the setters.
 */
package com.callator.smart360.model.order;

import java.io.Serializable;

public class OrderRechargePkg implements Serializable{
    private double rechargeAmount;
    private String orderId;
    public double getRechargeAmount() {
        return rechargeAmount;
    }
    public void setRechargeAmount(double rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }
    public String getOrderId() {
        return orderId;
    }
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    
}
