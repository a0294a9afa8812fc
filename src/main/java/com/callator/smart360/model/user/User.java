package com.callator.smart360.model.user;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户信息，既作请求正文也作返回内容。各构造只填本次请求需要的字段，其余为null，Gson不会发送。
 */
public class User implements Serializable {

	private Integer id;
	private String mobile;
	private String password;
	private String oldPassword;
	private String verifyCode;
	private String name;
	private String sex;
	private String imgUrl;
	private String currentCity;
	private ArrayList<Label> label;

	public User() {
	}

	public User(int id) {
		this.id = id;
	}

	public User(String mobile) {
		this.mobile = mobile;
	}

	public User(String mobile, String password) {
		this.mobile = mobile;
		this.password = password;
	}

	/**
	 * 修改密码：新密码在前，旧密码在后
	 */
	public User(int id, String password, String oldPassword) {
		this.id = id;
		this.password = password;
		this.oldPassword = oldPassword;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getCurrentCity() {
		return currentCity;
	}

	public void setCurrentCity(String currentCity) {
		this.currentCity = currentCity;
	}

	public ArrayList<Label> getLabel() {
		return label;
	}

	public void setLabel(ArrayList<Label> label) {
		this.label = label;
	}
}
