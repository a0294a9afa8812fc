package com.callator.smart360.model.msg;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 消息分页：请求带userId和分页参数，返回总数和本页消息；删除时只带ids(消息id用","连接)。
 */
public class MessageListPkg implements Serializable {

	private Integer userId;
	private Integer currentPage;
	private Integer pageSize;
	private String ids;
	private Integer totalCount;
	private ArrayList<MessageBasePkg> data;

	public MessageListPkg() {
	}

	public MessageListPkg(Integer userId, Integer currentPage, Integer pageSize) {
		this.userId = userId;
		this.currentPage = currentPage;
		this.pageSize = pageSize;
	}

	public MessageListPkg(String ids) {
		this.ids = ids;
	}

	public Integer getUserId() {
		return userId;
	}

	public Integer getCurrentPage() {
		return currentPage;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public String getIds() {
		return ids;
	}

	public Integer getTotalCount() {
		return totalCount;
	}

	public ArrayList<MessageBasePkg> getData() {
		return data;
	}
}
