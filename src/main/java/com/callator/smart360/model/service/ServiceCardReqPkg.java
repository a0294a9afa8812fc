package com.callator.smart360.model.service;

/**
 * 查询服务卡片详情的请求。
 */
public class ServiceCardReqPkg {

    private Integer userId;
    private String cardId;
    private Integer version;

    public ServiceCardReqPkg(Integer userId, String cardId, Integer version) {
        this.userId = userId;
        this.cardId = cardId;
        this.version = version;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getCardId() {
        return cardId;
    }

    public Integer getVersion() {
        return version;
    }
}
