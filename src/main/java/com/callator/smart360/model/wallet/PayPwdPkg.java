/*
 * Serializable payment-password message built by WalletDao. The constructors fill the user id
 * plus, as needed, the pay password and the authentication string. The remaining fields are set
 * through setters or come back in the responses that WalletDao requests as PayPwdPkg.class.
 */
package com.callator.smart360.model.wallet;

import java.io.Serializable;

public class PayPwdPkg implements Serializable {

	private Integer userId;
	private Integer isSetPayPwd;
	private String payPassword;
	private String authentication;

	private Integer isAuthentication;
	private Integer isPayPassword;
	private String newPayPassword;

	public PayPwdPkg() {

	}

	/**
	 * Carries only the user id; WalletDao.isSetPayPwd sends this form.
	 */
	public PayPwdPkg(Integer userId) {
		this.userId = userId;
	}

	/**
	 * WalletDao.setPassword and verifyPassword use this form.
	 */
	public PayPwdPkg(Integer userId, String payPassword, String authentication) {
		this.userId = userId;
		this.payPassword = payPassword;
		this.authentication = authentication;
	}

	/**
	 * Leaves payPassword null; WalletDao.verifyAuthentication sends it as built, while
	 * modifyPassword adds newPayPassword before sending.
	 */
	public PayPwdPkg(Integer userId, String authentication) {
		this.userId = userId;
		this.authentication = authentication;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public Integer getIsSetPayPwd() {
		return isSetPayPwd;
	}

	public void setIsSetPayPwd(Integer isSetPayPwd) {
		this.isSetPayPwd = isSetPayPwd;
	}

	public String getPayPassword() {
		return payPassword;
	}

	public void setPayPassword(String payPassword) {
		this.payPassword = payPassword;
	}

	public String getAuthentication() {
		return authentication;
	}

	public void setAuthentication(String authentication) {
		this.authentication = authentication;
	}

	public Integer getIsAuthentication() {
		return isAuthentication;
	}

	public void setIsAuthentication(Integer isAuthentication) {
		this.isAuthentication = isAuthentication;
	}

	public Integer getIsPayPassword() {
		return isPayPassword;
	}

	public void setIsPayPassword(Integer isPayPassword) {
		this.isPayPassword = isPayPassword;
	}

	public String getNewPayPassword() {
		return newPayPassword;
	}

	public void setNewPayPassword(String newPayPassword) {
		this.newPayPassword = newPayPassword;
	}

}
