package com.callator.smart360.model.wallet;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 优惠券分页：status "0"为未使用，"1"为已使用或已过期。返回总数和本页优惠券。
 */
public class CouponListPkg implements Serializable {

	private Integer userId;
	private String status;
	private Integer pageSize;
	private Integer currentPage;
	private Integer serviceProviderMerchantId;
	private Integer totalCount;
	private ArrayList<CouponPkg> data;

	public CouponListPkg() {
	}

	public CouponListPkg(Integer userId, String status, Integer pageSize, Integer currentPage) {
		this.userId = userId;
		this.status = status;
		this.pageSize = pageSize;
		this.currentPage = currentPage;
	}

	public Integer getUserId() {
		return userId;
	}

	public String getStatus() {
		return status;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public Integer getCurrentPage() {
		return currentPage;
	}

	public Integer getServiceProviderMerchantId() {
		return serviceProviderMerchantId;
	}

	public void setServiceProviderMerchantId(Integer serviceProviderMerchantId) {
		this.serviceProviderMerchantId = serviceProviderMerchantId;
	}

	public Integer getTotalCount() {
		return totalCount;
	}

	public ArrayList<CouponPkg> getData() {
		return data;
	}
}
