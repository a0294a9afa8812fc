package com.callator.smart360.model.user;

import java.io.Serializable;

/**
 * 用户标签
 */
public class Label implements Serializable {

	private Integer id;
	private String labelName;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}
}
