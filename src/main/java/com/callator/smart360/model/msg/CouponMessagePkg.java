/*
 * Message whose content is a coupon payload; MessageDao fills it by reflection through setContent,
 * which it looks up with the exact parameter type CouponPkg.
 */
package com.callator.smart360.model.msg;

import com.callator.smart360.model.wallet.CouponPkg;

public class CouponMessagePkg extends MessageBasePkg{
	
	private CouponPkg content;

	public CouponPkg getContent() {
		return content;
	}

	public void setContent(CouponPkg content) {
		this.content = content;
	}

	/**
	 * Prints content twice, directly and through getContent, plus the base fields and Object's
	 * toString.
	 */
	@Override
	public String toString() {
		return "CouponMessagePkg [content=" + content + ", getContent()="
				+ getContent() + ", getId()=" + getId() + ", getType()="
				+ getType() + ", getCreateTime()=" + getCreateTime()
				+ ", getTitle()=" + getTitle() + ", getContentIntro()="
				+ getContentIntro() + ", getUserId()=" + getUserId()
				+ ", getClass()=" + getClass() + ", hashCode()=" + hashCode()
				+ ", toString()=" + super.toString() + "]";
	}
}
