package com.sollevex.map.service.model;

import java.io.Serializable;

/**
 * How a reservation is guaranteed: Deposit, CC/DC/Voucher (credit card), PrePay.
 */
public class Guarantee implements Serializable {
	private static final long serialVersionUID = 1L;

	private String type;

	public String getType() {
		return type;
	}
}
