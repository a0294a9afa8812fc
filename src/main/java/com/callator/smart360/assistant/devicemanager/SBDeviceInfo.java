package com.callator.smart360.assistant.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 家电设备信息：支持的设备类型列表中的一项，或已注册设备的基本信息。
 */
public class SBDeviceInfo implements Parcelable {

	/** 注册后引擎分配的设备ID */
	public String mId;
	/** 设备硬件ID（如红卫星、控制器的ID） */
	public String mDevID;
	/** 品牌ID */
	public String mBrandID;
	/** 品牌名称 */
	public String mBrandName;
	/** 设备名称 */
	public String mDevName;
	/** 设备类型（电视、空调、插座...） */
	public String mDevType;
	/** 控制方式（infrared、rf、wifi、redstar...） */
	public String mType;

	public SBDeviceInfo() {
	}

	protected SBDeviceInfo(Parcel in) {
		mId = in.readString();
		mDevID = in.readString();
		mBrandID = in.readString();
		mBrandName = in.readString();
		mDevName = in.readString();
		mDevType = in.readString();
		mType = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mId);
		dest.writeString(mDevID);
		dest.writeString(mBrandID);
		dest.writeString(mBrandName);
		dest.writeString(mDevName);
		dest.writeString(mDevType);
		dest.writeString(mType);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<SBDeviceInfo> CREATOR = new Creator<SBDeviceInfo>() {
		@Override
		public SBDeviceInfo createFromParcel(Parcel in) {
			return new SBDeviceInfo(in);
		}

		@Override
		public SBDeviceInfo[] newArray(int size) {
			return new SBDeviceInfo[size];
		}
	};
}
