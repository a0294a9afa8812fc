/*
 * Message for type 1 whose content is a PushMessageContentPkg; MessageDao sets it by reflection
 * through setContent using that exact parameter type.
 */
package com.callator.smart360.model.msg;

public class PushMessagePkg extends MessageBasePkg {
	
	private PushMessageContentPkg content;

	public PushMessageContentPkg getContent() {
		return content;
	}

	public void setContent(PushMessageContentPkg content) {
		this.content = content;
	}

	/**
	 * Prints content twice, directly and through getContent, plus the base fields and Object's
	 * toString.
	 */
	@Override
	public String toString() {
		return "PushMessagePkg [content=" + content + ", getContent()="
				+ getContent() + ", getId()=" + getId() + ", getType()="
				+ getType() + ", getCreateTime()=" + getCreateTime()
				+ ", getTitle()=" + getTitle() + ", getContentIntro()="
				+ getContentIntro() + ", getUserId()=" + getUserId()
				+ ", getClass()=" + getClass() + ", hashCode()=" + hashCode()
				+ ", toString()=" + super.toString() + "]";
	}
}
