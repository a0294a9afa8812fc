package com.callator.smart360.model.session;

/**
 * 一般消息包：文本、图片、图文、URL、语音。content为文本，图片与语音为链接，图文以"#@"分隔。
 */
public class NormalXMPPPackage extends AbsXMPPPackage {

	private String content = "";

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
