/*
 * Message for types 2 to 4 whose content is an OtherMessageContentPkg; MessageDao sets it by
 * reflection through setContent using that exact parameter type.
 */
package com.callator.smart360.model.msg;

public class OtherMessagePkg extends MessageBasePkg{
	
	private OtherMessageContentPkg content;

	public OtherMessageContentPkg getContent() {
		return content;
	}

	public void setContent(OtherMessageContentPkg content) {
		this.content = content;
	}

	/**
	 * Prints content twice, directly and through getContent, plus the base fields and Object's
	 * toString.
	 */
	@Override
	public String toString() {
		return "OtherMessagePkg [content=" + content + ", getContent()="
				+ getContent() + ", getId()=" + getId() + ", getType()="
				+ getType() + ", getCreateTime()=" + getCreateTime()
				+ ", getTitle()=" + getTitle() + ", getContentIntro()="
				+ getContentIntro() + ", getUserId()=" + getUserId()
				+ ", getClass()=" + getClass() + ", hashCode()=" + hashCode()
				+ ", toString()=" + super.toString() + "]";
	}
}
