package com.sollevex.map.service.model;

import java.io.Serializable;

/**
 * The credit card that guarantees a reservation: bank, number, CVV, expiry (yyyy-MM), holder and id
 * number.
 */
public class ReservationInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String bankCode;
	private String cardNo;
	private String cvv;
	private String expiry;
	private String holderName;
	private String idNumber;

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCvv() {
		return cvv;
	}

	public void setCvv(String cvv) {
		this.cvv = cvv;
	}

	public String getExpiry() {
		return expiry;
	}

	public void setExpiry(String expiry) {
		this.expiry = expiry;
	}

	public String getHolderName() {
		return holderName;
	}

	public void setHolderName(String holderName) {
		this.holderName = holderName;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}
}
