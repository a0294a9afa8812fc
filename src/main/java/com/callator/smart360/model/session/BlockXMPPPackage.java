package com.callator.smart360.model.session;

/**
 * 小块消息包（[SESSION]Smallblock，如定位卡片），content.data为块的内容。
 */
public class BlockXMPPPackage extends AbsXMPPPackage {

	private Content content = new Content();

	public Content getContent() {
		return content;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	public static class Content {
		private String data = "";

		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
		}
	}
}
