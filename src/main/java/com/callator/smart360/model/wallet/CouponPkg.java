/*
 * Serializable data holder for one coupon: its amount, owning service provider merchant, usable
 * range, detail text, start and dead times, and status, with a getter and setter for each field.
 * Identity in equals and hashCode rests on id alone. Two instances with the same id therefore
 * compare equal whatever their other fields hold, which governs how coupons behave in sets, maps
 * and list lookups.
 */
package com.callator.smart360.model.wallet;

import java.io.Serializable;

public class CouponPkg implements Serializable {

	private Integer id;
	private Double couponAccount;
	private Integer serviceProviderMerchantId;
	private String serviceProviderMerchantName;
	private String couponUsableRange;
	private String couponDetail;
	private Long startTime;
	private Long deadTime;
	private String status;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Double getCouponAccount() {
		return couponAccount;
	}

	public void setCouponAccount(Double couponAccount) {
		this.couponAccount = couponAccount;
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

	public void setServiceProviderMerchantName(
			String serviceProviderMerchantName) {
		this.serviceProviderMerchantName = serviceProviderMerchantName;
	}

	public String getCouponUsableRange() {
		return couponUsableRange;
	}

	public void setCouponUsableRange(String couponUsableRange) {
		this.couponUsableRange = couponUsableRange;
	}

	public String getCouponDetail() {
		return couponDetail;
	}

	public void setCouponDetail(String couponDetail) {
		this.couponDetail = couponDetail;
	}

	public Long getStartTime() {
		return startTime;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public Long getDeadTime() {
		return deadTime;
	}

	public void setDeadTime(Long deadTime) {
		this.deadTime = deadTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public int hashCode() {
		// Uses only id, as 31 * 1 + id.hashCode(), so id 5 hashes to 36 and a null id hashes to
		// 31.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CouponPkg other = (CouponPkg) obj;
		// Two coupons with null ids are equal to each other, and a null id never equals a non-null
		// one.
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Lists every field, including those that equals ignores, so two coupons that compare
		// equal can still print differently.
		return "CouponPkg [id=" + id + ", couponAccount=" + couponAccount
				+ ", serviceProviderMerchantId=" + serviceProviderMerchantId
				+ ", serviceProviderMerchantName="
				+ serviceProviderMerchantName + ", couponUsableRange="
				+ couponUsableRange + ", couponDetail=" + couponDetail
				+ ", startTime=" + startTime + ", deadTime=" + deadTime
				+ ", status=" + status + "]";
	}

}
