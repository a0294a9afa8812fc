package com.callator.smart360.model.order;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单详情。orderContent是下单时表单各组件的取值，cardId和cardVersion指明表单所用的模板。
 */
public class OrderDetail implements Serializable {

    private String orderId;
    private Integer serviceProviderMerchantId;
    private String serviceProviderMerchantName;
    private Double amount;
    private String status;
    private String payType;
    private Long createTime;
    private String cardId;
    private Integer cardVersion;
    private ArrayList<WidgetGroupPkg> orderContent;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * 没有版本时为0
     */
    public int getCardVersion() {
        return cardVersion == null ? 0 : cardVersion;
    }

    public void setCardVersion(Integer cardVersion) {
        this.cardVersion = cardVersion;
    }

    public ArrayList<WidgetGroupPkg> getOrderContent() {
        return orderContent;
    }

    public void setOrderContent(ArrayList<WidgetGroupPkg> orderContent) {
        this.orderContent = orderContent;
    }
}
