package com.callator.smart360.model.msg;

import java.io.Serializable;

/**
 * 推送通知(类型1)的内容：正文和可打开的链接。
 */
public class PushMessageContentPkg implements Serializable {

	private String content;
	private String url;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "PushMessageContentPkg [content=" + content + ", url=" + url + "]";
	}
}
