package com.callator.smart360.model.order;

import java.io.Serializable;

/**
 * 订单概要，列表中每个订单的内容；也作查询订单详情的请求(orderId和userId)。相等只看orderId。
 */
public class OrderContentPkg implements Serializable {

    private String orderId;
    private Integer userId;
    private Integer serviceProviderMerchantId;
    private String serviceProviderMerchantName;
    private String cardName;
    private String orderIcon;
    private Double amount;
    private String status;
    private Long createTime;

    public OrderContentPkg() {
    }

    public OrderContentPkg(String orderId, Integer userId) {
        this.orderId = orderId;
        this.userId = userId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getServiceProviderMerchantId() {
        return serviceProviderMerchantId;
    }

    public void setServiceProviderMerchantId(Integer serviceProviderMerchantId) {
        this.serviceProviderMerchantId = serviceProviderMerchantId;
    }

    public String getServiceProviderMerchantName() {
        return serviceProviderMerchantName;
    }

    public void setServiceProviderMerchantName(String serviceProviderMerchantName) {
        this.serviceProviderMerchantName = serviceProviderMerchantName;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getOrderIcon() {
        return orderIcon;
    }

    public void setOrderIcon(String orderIcon) {
        this.orderIcon = orderIcon;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    @Override
    public int hashCode() {
        return orderId == null ? 0 : orderId.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        OrderContentPkg other = (OrderContentPkg) obj;
        return orderId == null ? other.orderId == null : orderId.equals(other.orderId);
    }
}
