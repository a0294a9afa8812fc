package com.callator.smart360.model.order;

/**
 * 充值下单的请求。
 */
public class OrderRechargeReqPkg {

    private Integer userId;
    private Double rechargeAmount;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Double getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(Double rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }
}
