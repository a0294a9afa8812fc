package com.sollevex.map.info;

import java.io.Serializable;

/**
 * What a hotel search asks for. Several names stand for one field, as the commands, the widget and
 * the list screen call them: sort = order type (10 distance, 20 price up, 21 price down, 31 score),
 * city = search city, place = (search) address, area = district, range = radius = distance (km),
 * brand = keyword, star = star level, price range "min,mid,max" ("0,0,0": any), check-in and
 * check-out dates (yyyy-MM-dd), page = page number.
 */
public class HotelSearchInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String latitude;
	private String longitude;
	private String clientInfo;
	private String sort = "10";
	private String sortOrder;
	private String page = "1";
	private String pageSize;
	private String city;
	private String cityName;
	private String locationCity;
	private String locationName;
	private String area;
	private String place;
	private String range;
	private String brand;
	private String level;
	private String star;
	private String priceRange = "0,0,0";
	private String facilities;
	private String checkInDate;
	private String checkOutDate;
	private String option;
	private boolean widgetNeeded = true;

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getClientInfo() {
		return clientInfo;
	}

	public void setClientInfo(String clientInfo) {
		this.clientInfo = clientInfo;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setOrderType(String orderType) {
		this.sort = orderType;
	}

	/** The widget's tab of the sort: 1 distance, 2 price, 3 score. */
	public int getSortFlag() {
		return sort != null && sort.startsWith("2") ? 2 : sort != null && sort.startsWith("3") ? 3 : 1;
	}

	public void setSortType(String sortType) {
		this.sortOrder = sortType;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setPageNumber(String page) {
		this.page = page;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setSearchCity(String city) {
		this.city = city;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setLocationCity(String locationCity) {
		this.locationCity = locationCity;
	}

	/** Where the phone is, as located. */
	public String getLocationName() {
		return locationName;
	}

	public void setLocationArea(String locationName) {
		this.locationName = locationName;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setDistrict(String district) {
		this.area = district;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public void setAddress(String address) {
		this.place = address;
	}

	public void setSearchAddress(String address) {
		this.place = address;
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

	public void setRadius(String radius) {
		this.range = radius;
	}

	public void setDistance(String distance) {
		this.range = distance;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setKeyword(String keyword) {
		this.brand = keyword;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getLevelName() {
		return level;
	}

	public void setLevelName(String level) {
		this.level = level;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public void setStarLevel(String star) {
		this.star = star;
	}

	public String getPriceRange() {
		return priceRange;
	}

	public void setPriceRange(String priceRange) {
		this.priceRange = priceRange;
	}

	public void setPrice(String priceRange) {
		this.priceRange = priceRange;
	}

	public void clearPriceRange() {
		this.priceRange = "0,0,0";
	}

	/** The lowest price, kept with the range's highest. */
	public void setMinPrice(String min) {
		String[] p = (priceRange == null ? "0,0,0" : priceRange).split(",");
		this.priceRange = min + "," + p[1] + "," + p[2];
	}

	/** The highest price, kept with the range's lowest. */
	public void setMaxPrice(String max) {
		String[] p = (priceRange == null ? "0,0,0" : priceRange).split(",");
		this.priceRange = p[0] + "," + p[1] + "," + max;
	}

	public String getFacilities() {
		return facilities;
	}

	public void setFacilities(String facilities) {
		this.facilities = facilities;
	}

	public String getCheckinDate() {
		return checkInDate;
	}

	public void setCheckInDate(String date) {
		this.checkInDate = date;
	}

	public void setCheckinDate(String date) {
		this.checkInDate = date;
	}

	public String getCheckoutDate() {
		return checkOutDate;
	}

	public void setCheckOutDate(String date) {
		this.checkOutDate = date;
	}

	public void setCheckoutDate(String date) {
		this.checkOutDate = date;
	}

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	/** Whether the hotels found are shown in the widget; not when only details are asked for. */
	public boolean isWidgetNeeded() {
		return widgetNeeded;
	}

	public void setDetailMode() {
		widgetNeeded = false;
	}

	/** Cheapest first. */
	public void setPriceMode() {
		sort = "20";
	}
}
