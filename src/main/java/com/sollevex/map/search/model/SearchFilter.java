package com.sollevex.map.search.model;

import com.sollevex.map.util.DateUtil;

import java.io.Serializable;

/**
 * What the filter screen edits for the list screen: city and range, the item picked (a price, a
 * brand or a star level, one at a time), the dates, preferred hotels only, and the sort the list
 * shows.
 */
public class SearchFilter implements Serializable {
	private static final long serialVersionUID = 1L;

	private String cityName;
	private String locationName;
	private String searchItem;
	private String tempSearchItem;
	private String tempSearchItemPop;
	private String levelId = "";
	private long checkinTime;
	private long checkoutTime;
	private boolean preferred;
	private String sortType;
	private boolean ascending = true;
	private String distance;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	/** The price picked. */
	public String getSearchItem() {
		return searchItem;
	}

	public void setSearchItem(String searchItem) {
		this.searchItem = searchItem;
	}

	/** The brand picked. */
	public String getTempSearchItem() {
		return tempSearchItem;
	}

	public void setTempSearchItem(String tempSearchItem) {
		this.tempSearchItem = tempSearchItem;
	}

	/** The star level picked, by name. */
	public String getTempSearchItemPop() {
		return tempSearchItemPop;
	}

	public void setTempSearchItemPop(String tempSearchItemPop) {
		this.tempSearchItemPop = tempSearchItemPop;
	}

	public void setLevelId(String levelId) {
		this.levelId = levelId;
	}

	public long getCheckinTime() {
		return checkinTime;
	}

	public void setCheckinTime(long checkinTime) {
		this.checkinTime = checkinTime;
	}

	public long getCheckoutTime() {
		return checkoutTime;
	}

	public void setCheckoutTime(long checkoutTime) {
		this.checkoutTime = checkoutTime;
	}

	public long getCheckInDate() {
		return checkinTime;
	}

	public long getCheckOutDate() {
		return checkoutTime;
	}

	public boolean isPreferred() {
		return preferred;
	}

	public void setPreferred(boolean preferred) {
		this.preferred = preferred;
	}

	public String getMinPrice() {
		return DateUtil.textToPrice(searchItem == null ? "" : searchItem).split(",")[0];
	}

	public String getMaxPrice() {
		return DateUtil.textToPrice(searchItem == null ? "" : searchItem).split(",")[2];
	}

	/** The number of stars picked; 无限 when none is. */
	public String getStarLevel() {
		return levelId == null || levelId.length() == 0 ? "无限" : levelId;
	}

	public String getKeyword() {
		return tempSearchItem;
	}

	public String getSortType() {
		return sortType;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	public boolean isAscending() {
		return ascending;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
