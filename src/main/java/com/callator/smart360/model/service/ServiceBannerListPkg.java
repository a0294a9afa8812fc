package com.callator.smart360.model.service;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页广告列表。请求带本地缓存的version，服务器有更新时isParse为1并带上新的data，否则isParse为0。
 */
public class ServiceBannerListPkg implements Serializable {

    private Integer userId;
    private String address;
    private Integer version;
    private Integer isParse;
    private ArrayList<ServiceBannerPkg> data;

    public ServiceBannerListPkg() {
    }

    public ServiceBannerListPkg(Integer userId, String address, Integer version) {
        this.userId = userId;
        this.address = address;
        this.version = version;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getAddress() {
        return address;
    }

    public Integer getVersion() {
        return version;
    }

    public Integer getIsParse() {
        return isParse;
    }

    public ArrayList<ServiceBannerPkg> getData() {
        return data;
    }
}
