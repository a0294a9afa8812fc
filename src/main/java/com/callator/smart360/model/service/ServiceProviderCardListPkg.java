/*
 * Serializable package that ServiceDao sends as the body of the provider card request and also
 * names as that request's response type. The five-argument constructor fills the request fields;
 * serviceProviderName, isParse and data stay null and are set only through setters.
 */
package com.callator.smart360.model.service;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceProviderCardListPkg implements Serializable {

    private Integer userId;
    private String address;
    private Integer serviceProviderId;
    private String serviceProviderName;
    private Integer version;
    private Integer isData;
    private Integer isParse;
    /**
     * Null after either constructor, so check it before iterating a response's card list.
     */
    private ArrayList<ServiceProviderCardPkg> data;

    /**
     * Leaves every field null.
     */
    public ServiceProviderCardListPkg() {
    }

    /**
     * userId may be null, as ServiceDao passes it; int values given for the other Integer
     * parameters autobox.
     */
    public ServiceProviderCardListPkg(Integer userId, String address, Integer serviceProviderId, Integer version, Integer isData) {
        this.userId = userId;
        this.address = address;
        this.serviceProviderId = serviceProviderId;
        this.version = version;
        this.isData = isData;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getServiceProviderId() {
        return serviceProviderId;
    }

    public void setServiceProviderId(Integer serviceProviderId) {
        this.serviceProviderId = serviceProviderId;
    }

    public String getServiceProviderName() {
        return serviceProviderName;
    }

    public void setServiceProviderName(String serviceProviderName) {
        this.serviceProviderName = serviceProviderName;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public Integer getIsData() {
        return isData;
    }

    public void setIsData(Integer isData) {
        this.isData = isData;
    }

    public Integer getIsParse() {
        return isParse;
    }

    public void setIsParse(Integer isParse) {
        this.isParse = isParse;
    }

    /**
     * Returns the stored list itself, so edits to it change this package.
     */
    public ArrayList<ServiceProviderCardPkg> getData() {
        return data;
    }

    public void setData(ArrayList<ServiceProviderCardPkg> data) {
        this.data = data;
    }

}
