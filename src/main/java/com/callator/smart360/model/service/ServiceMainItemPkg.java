/*
 * Serializable bean for one listed item: a provider id and name, a style string, five icon
 * strings, supplementary text, an assistant type and a sort order. It has no logic; every field
 * starts null and is filled only through its setter.
 */
package com.callator.smart360.model.service;

import java.io.Serializable;

public class ServiceMainItemPkg implements Serializable{
	/**
	 * Each constant's value equals its own name, so it can be compared with assistantType using
	 * equals.
	 */
	public static final String ASSISTANT_TYPE_MUSIC = "ASSISTANT_TYPE_MUSIC";
	public static final String ASSISTANT_TYPE_SMART = "ASSISTANT_TYPE_SMART";
    /**
     * The Integer fields stay null until set; unboxing serviceProviderId or sort without a null
     * check throws NullPointerException.
     */
    private Integer serviceProviderId;
    private String serviceProviderName;
    private String style;
    /**
     * There are five separate icon strings, one big icon and four corner positions; none of them
     * is checked or given a default.
     */
    private String bigIcon;
    private String lowerLeftIcon;
    private String lowerRightIcon;
    private String upperLeftIcon;
    private String upperRightIcon;
    private String replenishText;
    /**
     * A plain String that is not limited to the two constants; any value can be stored.
     */
    private String assistantType;
    private Integer sort;

    public Integer getServiceProviderId() {
        return serviceProviderId;
    }

    public void setServiceProviderId(Integer serviceProviderId) {
        this.serviceProviderId = serviceProviderId;
    }

    public String getServiceProviderName() {
        return serviceProviderName;
    }

    public void setServiceProviderName(String serviceProviderName) {
        this.serviceProviderName = serviceProviderName;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }

    public String getLowerLeftIcon() {
        return lowerLeftIcon;
    }

    public void setLowerLeftIcon(String lowerLeftIcon) {
        this.lowerLeftIcon = lowerLeftIcon;
    }

    public String getLowerRightIcon() {
        return lowerRightIcon;
    }

    public void setLowerRightIcon(String lowerRightIcon) {
        this.lowerRightIcon = lowerRightIcon;
    }

    public String getUpperLeftIcon() {
        return upperLeftIcon;
    }

    public void setUpperLeftIcon(String upperLeftIcon) {
        this.upperLeftIcon = upperLeftIcon;
    }

    public String getUpperRightIcon() {
        return upperRightIcon;
    }

    public void setUpperRightIcon(String upperRightIcon) {
        this.upperRightIcon = upperRightIcon;
    }

    public String getReplenishText() {
        return replenishText;
    }

    public void setReplenishText(String replenishText) {
        this.replenishText = replenishText;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public String getAssistantType() {
        return assistantType;
    }

    public void setAssistantType(String assistantType) {
        this.assistantType = assistantType;
    }
}
