package com.callator.smart360.model.wallet;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 钱包账单分页：请求带userId和分页参数，返回总数和本页账单。
 */
public class BillListPkg implements Serializable {

	private Integer userId;
	private Integer pageSize;
	private Integer currentPage;
	private Integer totalCount;
	private ArrayList<Bill> data;

	public BillListPkg() {
	}

	public BillListPkg(Integer userId, Integer pageSize, Integer currentPage) {
		this.userId = userId;
		this.pageSize = pageSize;
		this.currentPage = currentPage;
	}

	public Integer getUserId() {
		return userId;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public Integer getCurrentPage() {
		return currentPage;
	}

	public Integer getTotalCount() {
		return totalCount;
	}

	public ArrayList<Bill> getData() {
		return data;
	}

	/**
	 * 一条账单：金额(充值为正，消费为负)、类型、说明和时间
	 */
	public static class Bill implements Serializable {
		private Double amount;
		private String type;
		private String remark;
		private Long createTime;

		public Double getAmount() {
			return amount;
		}

		public String getType() {
			return type;
		}

		public String getRemark() {
			return remark;
		}

		public Long getCreateTime() {
			return createTime;
		}
	}
}
