package com.callator.smart360.model.msg;

import java.io.Serializable;

/**
 * 余额、订单、积分消息(类型2到4)的内容：正文和相关的订单号。
 */
public class OtherMessageContentPkg implements Serializable {

	private String content;
	private String orderId;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public String toString() {
		return "OtherMessageContentPkg [content=" + content + ", orderId=" + orderId + "]";
	}
}
