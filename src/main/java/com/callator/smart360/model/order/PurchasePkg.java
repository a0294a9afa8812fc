/*
 * Holds a list of purchased items, a remark and a type string.
 */
package com.callator.smart360.model.order;

import java.util.ArrayList;

public class PurchasePkg{
    /**
     * Starts as an empty list, so getPurchaseItemList is non-null unless null is set. The getter
     * returns this same list, so adding to it changes the package.
     */
    private ArrayList<PurchaseItem> purchaseItemList = new ArrayList<PurchaseItem>();  //购买列表
    private String comment; //备注
    private String type;
    
    public String getType() {
        return type;
    }
    
    public void setType(String type) {
        this.type = type;
    }
    
    public ArrayList<PurchaseItem> getPurchaseItemList() {
        return purchaseItemList;
    }
    public void setPurchaseItemList(ArrayList<PurchaseItem> purchaseItemList) {
        this.purchaseItemList = purchaseItemList;
    }
    public String getComment() {
        return comment;
    }
    public void setComment(String comment) {
        this.comment = comment;
    }

    
}
