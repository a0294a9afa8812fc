package com.callator.smart360.model.msg;

import java.io.Serializable;

/**
 * 消息中心的一条消息。type："1"推送通知，"2"余额，"3"订单，"4"积分，"5"优惠券；各类型的内容见子类。
 */
public class MessageBasePkg implements Serializable {

	private String id;
	private String type;
	private Long createTime;
	private String title;
	private String contentIntro;
	private Integer userId;

	public MessageBasePkg() {
	}

	/**
	 * 查询消息详情：只带消息id
	 */
	public MessageBasePkg(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContentIntro() {
		return contentIntro;
	}

	public void setContentIntro(String contentIntro) {
		this.contentIntro = contentIntro;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}
}
