/*
 * Reply type of OrderDao.findUserOrderByOrderId, delivered by OrderMgr's order detail callback. It
 * bundles one order's details with its evaluation, and both fields stay null until set.
 */
package com.callator.smart360.model.order;

import java.io.Serializable;

/**
 * 订单和评论
 */
public class OrderAndEvaluateDetail implements Serializable {
    // 评论
    private EvaluateDetail evaluateDetail;
    // 订单
    private OrderDetail orderDetail;

    public EvaluateDetail getEvaluateDetail() {
        return evaluateDetail;
    }

    public void setEvaluateDetail(EvaluateDetail evaluateDetail) {
        this.evaluateDetail = evaluateDetail;
    }

    public OrderDetail getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

}
