package com.callator.smart360.model.session;

/**
 * XMPP包的公共包头。字段名即包JSON里的键，由Gson解析和生成；未知类型的包也以本类返回，pkgType为""。
 */
public class AbsXMPPPackage {

	private String pkgType = ""; // 包类型，如[SESSION]TxtRes
	private String pkgSeqId = ""; // 包序号，回执以它为id
	private String pkgDirection = "";
	private String rootId = "";
	private String sendId = "";
	private String sendName = "";
	private String receiveId = "";
	private String receiveName = "";
	private long sendTime = 0;
	private long receiveTime = 0;
	private String appId = "";
	private String devSn = "";
	private String protocolType = "";
	private String protocolVersion = "";
	private String statusCode = "";
	private String errorCode = "";
	private String errorMsg = "";
	private String reserved1 = "";
	private String reserved2 = "";

	public String getPkgType() {
		return pkgType;
	}

	public void setPkgType(String pkgType) {
		this.pkgType = pkgType;
	}

	public String getPkgSeqId() {
		return pkgSeqId;
	}

	public void setPkgSeqId(String pkgSeqId) {
		this.pkgSeqId = pkgSeqId;
	}

	public String getPkgDirection() {
		return pkgDirection;
	}

	public void setPkgDirection(String pkgDirection) {
		this.pkgDirection = pkgDirection;
	}

	public String getRootId() {
		return rootId;
	}

	public void setRootId(String rootId) {
		this.rootId = rootId;
	}

	public String getSendId() {
		return sendId;
	}

	public void setSendId(String sendId) {
		this.sendId = sendId;
	}

	public String getSendName() {
		return sendName;
	}

	public void setSendName(String sendName) {
		this.sendName = sendName;
	}

	public String getReceiveId() {
		return receiveId;
	}

	public void setReceiveId(String receiveId) {
		this.receiveId = receiveId;
	}

	public String getReceiveName() {
		return receiveName;
	}

	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public long getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(long receiveTime) {
		this.receiveTime = receiveTime;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getDevSn() {
		return devSn;
	}

	public void setDevSn(String devSn) {
		this.devSn = devSn;
	}

	public String getProtocolType() {
		return protocolType;
	}

	public void setProtocolType(String protocolType) {
		this.protocolType = protocolType;
	}

	public String getProtocolVersion() {
		return protocolVersion;
	}

	public void setProtocolVersion(String protocolVersion) {
		this.protocolVersion = protocolVersion;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getReserved1() {
		return reserved1;
	}

	public void setReserved1(String reserved1) {
		this.reserved1 = reserved1;
	}

	public String getReserved2() {
		return reserved2;
	}

	public void setReserved2(String reserved2) {
		this.reserved2 = reserved2;
	}

}
