package com.sollevex.map.info;

import java.io.Serializable;

/**
 * One hotel of a search, as the hotel service answers it. Facilities are letters: P parking,
 * N network, G gym, B breakfast, M meeting room, S pool, T metro. The price is the cheapest room
 * left for the dates asked, 0 when full; the distance is in km from the search's centre.
 */
public class HotelInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String hotelCode;
	private String name;
	private String address;
	private String latitude;
	private String longitude;
	private String star;
	private float score;
	private String facilities = "";
	private String phone;
	private String description;
	private String distance = "0";
	private float price;
	private String imageUrl = "";
	private String total;
	private boolean favorite;

	public String getHotelCode() {
		return hotelCode;
	}

	public String getName() {
		return name;
	}

	public String getHotelName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public String getHotelId() {
		return hotelCode;
	}

	public String getAddress() {
		return address;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getStar() {
		return star;
	}

	public float getScore() {
		return score;
	}

	/** The score shown with stars. */
	public float getRating() {
		return score;
	}

	public String getPhone() {
		return phone;
	}

	public String getDescription() {
		return description;
	}

	public String getDistance() {
		return distance;
	}

	public float getPrice() {
		return price;
	}

	/** The price in whole yuan. */
	public int getMinPrice() {
		return (int) price;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/** The number of hotels of the whole search. */
	public String getTotal() {
		return total;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public boolean hasParking() {
		return facilities.contains("P");
	}

	public boolean hasPark() {
		return hasParking();
	}

	public boolean hasNetwork() {
		return facilities.contains("N");
	}

	public boolean hasWifi() {
		return hasNetwork();
	}

	public boolean hasGym() {
		return facilities.contains("G");
	}

	public boolean hasBreakfast() {
		return facilities.contains("B");
	}

	public boolean hasMeetingRoom() {
		return facilities.contains("M");
	}

	public boolean hasPool() {
		return facilities.contains("S");
	}

	public boolean hasMetro() {
		return facilities.contains("T");
	}

	/** The room screen's first star: three stars or more. */
	public boolean hasStar1() {
		return star != null && star.compareTo("3") >= 0;
	}

	/** The room screen's second star: five stars. */
	public boolean hasStar2() {
		return "5".equals(star);
	}

	/** The list screen's first badge: network. */
	public boolean hasBadgeOne() {
		return hasNetwork();
	}

	/** The list screen's second badge: parking. */
	public boolean hasBadgeTwo() {
		return hasParking();
	}

	/** The list screen's fourth badge (the third is the favourite): breakfast. */
	public boolean hasBadgeFour() {
		return hasBreakfast();
	}

	@Override
	public String toString() {
		return name;
	}
}
