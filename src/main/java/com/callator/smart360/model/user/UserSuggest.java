package com.callator.smart360.model.user;

/**
 * 用户反馈：issueType为"1"投诉(带联系方式)，"2"建议，"3"希望提供的服务。
 */
public class UserSuggest {

	private Integer userId;
	private String issueType;
	private String content;
	private String mobile;

	public UserSuggest(Integer userId, String issueType, String content) {
		this.userId = userId;
		this.issueType = issueType;
		this.content = content;
	}

	public Integer getUserId() {
		return userId;
	}

	public String getIssueType() {
		return issueType;
	}

	public String getContent() {
		return content;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
