/*
 * Serializable copy of a Baidu POI search result, so it can travel in an Intent. setMKPoiInfo
 * turns a list of MKPoiInfo into child MKPoiInfoUtil objects that hold plain fields, with
 * coordinates as E6 ints. getMKPoiInfoArrayList rebuilds fresh MKPoiInfo objects from those
 * children.
 */
package com.callator.voiceassistant.map.poisearch;

import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 存储百度返回的POI周边搜索的信息
 * 
 * 
 */
public class MKPoiInfoUtil implements Serializable {

	private String name;
	private String uid;
	private String address;
	private String city;
	private String phoneNum;
	private String postCode;
	private MKPoiInfo mMKPoiInfo;
	private ArrayList<MKPoiInfo> mMKPoiInfoArrayList;
	private MKPoiInfoUtil mMKPoiInfoUtil;
	/**
	 * Child records filled by setMKPoiInfo; size holds their count and bounds the rebuild loop in
	 * getMKPoiInfoArrayList.
	 */
	private ArrayList<MKPoiInfoUtil> infoList;
	private int size;
	/**
	 * Latitude and longitude in microdegrees, as returned by getLatitudeE6 and getLongitudeE6, so
	 * 39.915 degrees is stored as 39915000.
	 */
	private int latitude;
	private int longitude;

	public String getName() {
		return name;
	}

	public String getUid() {
		return uid;
	}

	public int getePoiType() {
		return ePoiType;
	}

	private int ePoiType;

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public int getLatitude() {
		return latitude;
	}

	public int getLongitude() {
		return longitude;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getPostCode() {
		return postCode;
	}

	public ArrayList<MKPoiInfo> getMKPoiInfoArrayList() {
		// Builds a new list on each call. If setMKPoiInfo was never called, size is 0 and the
		// returned list is empty.
		mMKPoiInfoArrayList = new ArrayList<MKPoiInfo>();
		for (int i = 0; i < getSize(); i++) {
			mMKPoiInfo = new MKPoiInfo();
			mMKPoiInfo.name = infoList.get(i).getName();
			mMKPoiInfo.uid = infoList.get(i).getUid();
			mMKPoiInfo.address = infoList.get(i).getAddress();
			mMKPoiInfo.city = infoList.get(i).getCity();
			mMKPoiInfo.phoneNum = infoList.get(i).getPhoneNum();
			mMKPoiInfo.postCode = infoList.get(i).getPostCode();
			mMKPoiInfo.hasCaterDetails = infoList.get(i).isHasCaterDetails();
			mMKPoiInfo.ePoiType = infoList.get(i).getePoiType();
			// GeoPoint takes the E6 ints directly, so no scaling is needed on the way back.
			mMKPoiInfo.pt = new GeoPoint(infoList.get(i).getLatitude(), infoList
					.get(i).getLongitude());
			mMKPoiInfoArrayList.add(mMKPoiInfo);
		}
		return mMKPoiInfoArrayList;
	}

	public boolean isHasCaterDetails() {
		return hasCaterDetails;
	}

	private boolean hasCaterDetails;

	public void setName(String name) {
		this.name = name;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setePoiType(int ePoiType) {
		this.ePoiType = ePoiType;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public void setHasCaterDetails(boolean hasCaterDetails) {
		this.hasCaterDetails = hasCaterDetails;
	}

	/**
	 * Replaces any previous children. Each entry's pt must be non-null, because its E6 coordinates
	 * are read. Size is set from list.size() once the loop has finished.
	 */
	public void setMKPoiInfo(ArrayList<MKPoiInfo> list) {
		infoList = new ArrayList<MKPoiInfoUtil>();
		for (int i = 0; i < list.size(); i++) {
			mMKPoiInfoUtil = new MKPoiInfoUtil();
			MKPoiInfo mMKPoiInfo = list.get(i);
			mMKPoiInfoUtil.setName(mMKPoiInfo.name);
			mMKPoiInfoUtil.setUid(mMKPoiInfo.uid);
			mMKPoiInfoUtil.setAddress(mMKPoiInfo.address);
			mMKPoiInfoUtil.setCity(mMKPoiInfo.city);
			mMKPoiInfoUtil.setPhoneNum(mMKPoiInfo.phoneNum);
			mMKPoiInfoUtil.setPostCode(mMKPoiInfo.postCode);
			mMKPoiInfoUtil.setePoiType(mMKPoiInfo.ePoiType);
			mMKPoiInfoUtil.setHasCaterDetails(mMKPoiInfo.hasCaterDetails);
			mMKPoiInfoUtil.setHasCaterDetails(mMKPoiInfo.hasCaterDetails);
			mMKPoiInfoUtil.setLatitude(mMKPoiInfo.pt.getLatitudeE6());
			mMKPoiInfoUtil.setLongitude(mMKPoiInfo.pt.getLongitudeE6());
			infoList.add(mMKPoiInfoUtil);
		}

		setSize(list.size());
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setLatitude(int latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(int longitude) {
		this.longitude = longitude;
	}

}
