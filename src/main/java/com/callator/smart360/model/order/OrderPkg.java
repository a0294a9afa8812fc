/*
 * Pairs an order's content with a flag saying whether it has been evaluated; equality and hashing
 * look only at the content.
 */
package com.callator.smart360.model.order;

import java.io.Serializable;

public class OrderPkg implements Serializable {

    private OrderContentPkg orderContent;//订单内容
    /**
     * An Integer, so it can be null as well as a value.
     */
    private Integer isEvaluate;//是否已评论

    public Integer getIsEvaluate() {
        return isEvaluate;
    }

    public void setIsEvaluate(Integer isEvaluate) {
        this.isEvaluate = isEvaluate;
    }

    public OrderContentPkg getOrderContent() {
        return orderContent;
    }

    public void setOrderContent(OrderContentPkg orderContent) {
        this.orderContent = orderContent;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only orderContent counts. A null content hashes to 31 * 1 + 0 = 31, and two packages
        // that differ only in isEvaluate hash the same and are equal.
        result = prime * result + ((orderContent == null) ? 0 : orderContent.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Compares exact classes, so an instance of a subclass never equals a plain OrderPkg.
        if (getClass() != obj.getClass())
            return false;
        OrderPkg other = (OrderPkg) obj;
        if (orderContent == null) {
            if (other.orderContent != null)
                return false;
        } else if (!orderContent.equals(other.orderContent))
            return false;
        return true;
    }

}
