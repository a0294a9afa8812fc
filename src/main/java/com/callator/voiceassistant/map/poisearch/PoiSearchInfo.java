package com.callator.voiceassistant.map.poisearch;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One place found by a nearby search, as the lists show it and hand it on: name, telephone,
 * address and position (millionths of a degree).
 */
public class PoiSearchInfo implements Parcelable {
	private String name;
	private String tel;
	private String address;
	private int latitude;
	private int longitude;

	public PoiSearchInfo(String name, String tel, String address, int latitude, int longitude) {
		this.name = name;
		this.tel = tel;
		this.address = address;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}

	public String getAddress() {
		return address;
	}

	public int getLatitude() {
		return latitude;
	}

	public int getLongitude() {
		return longitude;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(tel);
		dest.writeString(address);
		dest.writeInt(latitude);
		dest.writeInt(longitude);
	}

	public static final Parcelable.Creator<PoiSearchInfo> CREATOR = new Parcelable.Creator<PoiSearchInfo>() {
		@Override
		public PoiSearchInfo createFromParcel(Parcel in) {
			return new PoiSearchInfo(in.readString(), in.readString(), in.readString(), in.readInt(), in.readInt());
		}

		@Override
		public PoiSearchInfo[] newArray(int size) {
			return new PoiSearchInfo[size];
		}
	};
}
