/*
 * One purchased line with the goods name, unit price, count and total price; setting the price or
 * the count recomputes the total as their product.
 */
package com.callator.smart360.model.order;

public class PurchaseItem {
    private String goods;
    private double univalence;
    private int count;
    private double totalPrice;
    public String getGoods() {
        return goods;
    }
    public void setGoods(String goods) {
        this.goods = goods;
    }
    public double getUnivalence() {
        return univalence;
    }
    public void setUnivalence(double univalence) {
        this.univalence = univalence;
        // For example, after setCount(3) and setUnivalence(2.5) the total is 7.5, whichever setter
        // runs first.
        this.totalPrice = this.count * univalence;
    }
    public int getCount() {
        return count;
    }
    public void setCount(int count) {
        this.count = count;
        this.totalPrice = this.count * this.univalence;
    }
    public double getTotalPrice() {
        return totalPrice;
    }
    public void setTotalPrice(double totalPrice) {
        // A total set here holds only until the next setCount or setUnivalence call recomputes it.
        this.totalPrice = totalPrice;
    }

    
}
