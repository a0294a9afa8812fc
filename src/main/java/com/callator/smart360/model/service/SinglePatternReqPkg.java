package com.callator.smart360.model.service;

/**
 * 查询单个表单模板的请求。
 */
public class SinglePatternReqPkg {

    private String cardId;
    private Integer version;

    public SinglePatternReqPkg(String cardId, Integer version) {
        this.cardId = cardId;
        this.version = version;
    }

    public String getCardId() {
        return cardId;
    }

    public Integer getVersion() {
        return version;
    }
}
