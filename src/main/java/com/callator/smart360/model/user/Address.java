package com.callator.smart360.model.user;

import java.io.Serializable;

/**
 * 用户服务地址。isDefault为"0"的是默认地址。
 */
public class Address implements Serializable {

	private Integer id;
	private Integer userId;
	private String userName;
	private String mobile;
	private String province;
	private String city;
	private String country;
	private String street;
	private String building;
	private String detail;
	private String addressType;
	private String isDefault;

	public Address() {
	}

	/**
	 * 查询地址列表：只带用户id
	 */
	public Address(int userId) {
		this.userId = userId;
	}

	/**
	 * 删除地址：地址id和用户id
	 */
	public Address(int id, int userId) {
		this.id = id;
		this.userId = userId;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getBuilding() {
		return building;
	}

	public void setBuilding(String building) {
		this.building = building;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getAddressType() {
		return addressType;
	}

	public void setAddressType(String addressType) {
		this.addressType = addressType;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
}
