/*
 * A Serializable id paired with a list of WidgetPkg values. Unlike WidgetGroupPkg it has no
 * visibility or modified flags, and the list is null until set.
 */
package com.callator.smart360.model.order;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单项（采购单项）
 *
 */
public class PurchaseParamItem implements Serializable{
    private Integer id;
    private ArrayList<WidgetPkg> value;
    public Integer getId() {
        return id;
    }
    public ArrayList<WidgetPkg> getValue() {
        return value;
    }
    public void setId(Integer id) {
        this.id = id;
    }
    public void setValue(ArrayList<WidgetPkg> value) {
        this.value = value;
    }
    
}
