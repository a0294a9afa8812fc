package com.callator.smart360.model.service;

import java.io.Serializable;

/**
 * 首页的一张广告：图片地址和点击后打开的链接。
 */
public class ServiceBannerPkg implements Serializable {

    private String imgUrl;
    private String url;
    private String title;
    private Integer sort;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }
}
