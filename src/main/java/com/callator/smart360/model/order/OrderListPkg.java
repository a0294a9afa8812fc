package com.callator.smart360.model.order;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单分页：请求带userId和分页参数，返回总数和本页订单。
 */
public class OrderListPkg implements Serializable {

    private Integer userId;
    private Integer currentPage;
    private Integer pageSize;
    private Integer totalCount;
    private ArrayList<OrderPkg> data;

    public OrderListPkg() {
    }

    public OrderListPkg(Integer userId, Integer currentPage, Integer pageSize) {
        this.userId = userId;
        this.currentPage = currentPage;
        this.pageSize = pageSize;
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

    public Integer getTotalCount() {
        return totalCount;
    }

    public ArrayList<OrderPkg> getData() {
        return data;
    }
}
