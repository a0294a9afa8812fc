package com.callator.smart360.model.order;

import java.io.Serializable;

/**
 * 订单评论：评分1到5和评论内容。
 */
public class EvaluateDetail implements Serializable {

    private Integer userId;
    private String orderId;
    private Integer serviceProviderMerchantId;
    private String serviceProviderMerchantName;
    private Integer evaluateScore;
    private String evaluateContent;
    private Long createTime;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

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

    public Integer getEvaluateScore() {
        return evaluateScore;
    }

    public void setEvaluateScore(Integer evaluateScore) {
        this.evaluateScore = evaluateScore;
    }

    public String getEvaluateContent() {
        return evaluateContent;
    }

    public void setEvaluateContent(String evaluateContent) {
        this.evaluateContent = evaluateContent;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
