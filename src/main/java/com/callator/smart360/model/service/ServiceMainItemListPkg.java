package com.callator.smart360.model.service;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页服务分类列表。请求带本地缓存的version，服务器有更新时isParse为1并带上新的data，否则isParse为0。
 */
public class ServiceMainItemListPkg implements Serializable {

    private Integer userId;
    private String address;
    private Integer version;
    private Integer isParse;
    private ArrayList<ServiceMainItemPkg> data;

    public ServiceMainItemListPkg() {
    }

    public ServiceMainItemListPkg(Integer userId, String address, Integer version) {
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

    public ArrayList<ServiceMainItemPkg> getData() {
        return data;
    }
}
