package com.callator.smart360.view.talk;

/**
 * 一条聊天记录。
 * type: 0文本 1图片 2语音 3图文 4表单 5支付表单 6链接 7定位；direction: 0本人发送 1收到；
 * status: 11已送达 12发送中 13收到 14发送失败 15已上传 16上传失败；
 * id为包序号，pkgContent为发送时的完整包JSON（收到的记录为空）。
 */
public class HistoryPkg {

	private long time;
	private int type;
	private int direction;
	private String content;
	private int status;
	private String id;
	private String pkgContent;

	public HistoryPkg(long time, int type, int direction, String content, int status, String id) {
		this(time, type, direction, content, status, id, "");
	}

	public HistoryPkg(long time, int type, int direction, String content, int status, String id,
			String pkgContent) {
		this.time = time;
		this.type = type;
		this.direction = direction;
		this.content = content;
		this.status = status;
		this.id = id;
		this.pkgContent = pkgContent;
	}

	public long getTime() {
		return time;
	}

	public int getType() {
		return type;
	}

	public int getDirection() {
		return direction;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getId() {
		return id;
	}

	public String getPkgContent() {
		return pkgContent;
	}

	public void setPkgContent(String pkgContent) {
		this.pkgContent = pkgContent;
	}
}
