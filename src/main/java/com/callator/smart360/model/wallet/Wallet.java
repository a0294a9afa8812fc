package com.callator.smart360.model.wallet;

import java.io.Serializable;

/**
 * 用户钱包：请求时只带userId，返回余额。
 */
public class Wallet implements Serializable {

	private Integer userId;
	private Double balance;

	public Wallet() {
	}

	public Wallet(Integer userId) {
		this.userId = userId;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public Double getBalance() {
		return balance;
	}

	public void setBalance(Double balance) {
		this.balance = balance;
	}
}
