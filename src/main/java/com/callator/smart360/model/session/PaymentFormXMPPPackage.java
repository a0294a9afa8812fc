/*
 * Holds an order-payment form package whose content adds payment details to the plain form
 * content, such as merchant, amount, payment term, order id and a coupon flag. toFormXMPPPackage
 * builds a new FormXMPPPackage by copying the header values through the inherited getters and
 * setters. From the content it copies only cardId, data and version, so every payment-only field
 * is left out of the result.
 */
package com.callator.smart360.model.session;

public class PaymentFormXMPPPackage extends AbsXMPPPackage {

	private Content content = new Content();
	
	public Content getContent() {
		return content;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	/**
	 * Only the header fields named below are carried over, each through its getter and setter. If
	 * setContent was given null, the content reads further down throw NullPointerException.
	 */
	public FormXMPPPackage toFormXMPPPackage(){
		FormXMPPPackage p = new FormXMPPPackage();
		p.setAppId(getAppId());
		p.setDevSn(getDevSn());
		p.setErrorCode(getErrorCode());
		p.setErrorMsg(getErrorMsg());
		p.setPkgDirection(getPkgDirection());
		p.setPkgSeqId(getPkgSeqId());
		p.setPkgType(getPkgType());
		p.setProtocolType(getProtocolType());
		p.setProtocolVersion(getProtocolVersion());
		p.setReceiveId(getReceiveId());
		p.setReceiveName(getReceiveName());
		p.setReceiveTime(getReceiveTime());
		p.setReserved1(getReserved1());
		p.setReserved2(getReserved2());
		p.setRootId(getRootId());
		p.setSendId(getSendId());
		p.setSendName(getSendName());
		p.setSendTime(getSendTime());
		p.setStatusCode(getStatusCode());
		
		FormXMPPPackage.Content c = new FormXMPPPackage.Content();
		
		c.setCardId(this.content.getCardId());
		c.setData(this.content.getData());
		c.setVersion(this.content.getVersion());
		
		p.setContent(c);
		return p;
	}
	
	/**
	 * Because this class extends FormXMPPPackage.Content, one JSON content object fills both the
	 * inherited form fields and these payment fields when Gson parses a PaymentFormXMPPPackage, as
	 * JsonAnalysiser does for ON_ORDER_FORM.
	 */
	public static class Content extends FormXMPPPackage.Content {
		private String cardName = "";
		private int serviceProviderMerchantId = 0;
		private String serviceProviderMerchantName = "";
		/**
		 * The float literal is widened to the double 0.0. Gson builds this class through its
		 * no-argument constructor, so a field missing from the JSON keeps its initial value here,
		 * for example paymentTerm 1 and amount 0.0.
		 */
		private double amount = 0.00f;
		private int paymentTerm = 1;
		private String merchantInco = "";
		private String orderId = "";
		private int isCoupon = 0;
		
		public String getCardName() {
			return cardName;
		}
		public void setCardName(String cardName) {
			this.cardName = cardName;
		}
		public int getServiceProviderMerchantId() {
			return serviceProviderMerchantId;
		}
		public void setServiceProviderMerchantId(int serviceProviderMerchantId) {
			this.serviceProviderMerchantId = serviceProviderMerchantId;
		}
		public String getServiceProviderMerchantName() {
			return serviceProviderMerchantName;
		}
		public void setServiceProviderMerchantName(String serviceProviderMerchantName) {
			this.serviceProviderMerchantName = serviceProviderMerchantName;
		}
		public double getAmount() {
			return amount;
		}
		public void setAmount(double amount) {
			this.amount = amount;
		}
		public int getPaymentTerm() {
			return paymentTerm;
		}
		public void setPaymentTerm(int paymentTerm) {
			this.paymentTerm = paymentTerm;
		}
		public String getMerchantInco() {
			return merchantInco;
		}
		public void setMerchantInco(String merchantInco) {
			this.merchantInco = merchantInco;
		}
		public String getOrderId() {
			return orderId;
		}
		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}
		public int getIsCoupon() {
			return isCoupon;
		}
		public void setIsCoupon(int isCoupon) {
			this.isCoupon = isCoupon;
		}
	}
	
}
