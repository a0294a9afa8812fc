/*
 * Describes a template by id, whether it is visible, whether it was modified, and the widgets it
 * contains.
 */
package com.callator.smart360.model.order;

import java.io.Serializable;
import java.util.ArrayList;

public class WidgetGroupPkg implements Serializable{
    private Integer id;//模板Id
    /**
     * Boolean wrappers, so visable and isModify can be null as well as true or false; unboxing a
     * null getter result into a boolean throws NullPointerException.
     */
    private Boolean visable;//模板是否可见
    private Boolean isModify;//模板是否被修改
    /**
     * Null until setValue is called.
     */
    private ArrayList<WidgetPkg> value;//模板内包含的的控件
    public Integer getId() {
        return id;
    }
    public void setId(Integer id) {
        this.id = id;
    }
    public Boolean getVisable() {
        return visable;
    }
    public void setVisable(Boolean visable) {
        this.visable = visable;
    }
    public Boolean getIsModify() {
        return isModify;
    }
    public void setIsModify(Boolean isModify) {
        this.isModify = isModify;
    }
    public ArrayList<WidgetPkg> getValue() {
        return value;
    }
    public void setValue(ArrayList<WidgetPkg> value) {
        this.value = value;
    }
    
    
}
