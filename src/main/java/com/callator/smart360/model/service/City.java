/*
 * Serializable value object for one city: a display name, a spelling, a unique identifier, an
 * index letter and two Integer flags, all set through constructors or setters with no other logic.
 */
package com.callator.smart360.model.service;

import java.io.Serializable;

public class City implements Serializable {
    private String index;//城市首字母
    private String cityName;//城市名称
    private String citySpelling;//城市拼音
    private String identify;//城市唯一标识
    /**
     * Integer rather than int, so this and isIndexlast stay null until set; unboxing either
     * without a null check throws NullPointerException.
     */
    private Integer isIndex;//是否是索引列
    private Integer isIndexlast;//是否是最后一个

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public City() {
    }

    /**
     * Leaves identify, index and both flags null; use the three-argument constructor when an
     * identifier is needed.
     */
    public City(String cityName, String citySpelling) {
        this.cityName = cityName;
        this.citySpelling = citySpelling;
    }

    public Integer getIsIndexlast() {
        return isIndexlast;
    }

    public void setIsIndexlast(Integer isIndexlast) {
        this.isIndexlast = isIndexlast;
    }

    public Integer getIsIndex() {
        return isIndex;
    }

    public void setIsIndex(Integer isIndex) {
        this.isIndex = isIndex;
    }

    public City(String cityName, String citySpelling, String identify) {
        this.cityName = cityName;
        this.citySpelling = citySpelling;
        this.identify = identify;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCitySpelling() {
        return citySpelling;
    }

    public void setCitySpelling(String citySpelling) {
        this.citySpelling = citySpelling;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getIdentify() {
        return identify;
    }
}
