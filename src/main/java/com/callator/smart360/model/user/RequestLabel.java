package com.callator.smart360.model.user;

/**
 * 更新用户标签的请求：标签id和名称各用"#@"连接。
 */
public class RequestLabel {

	private Integer userId;
	private String labelId;
	private String labelName;

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getLabelId() {
		return labelId;
	}

	public void setLabelId(String labelId) {
		this.labelId = labelId;
	}

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}
}
