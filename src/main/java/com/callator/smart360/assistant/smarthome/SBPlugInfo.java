package com.callator.smart360.assistant.smarthome;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 插座上的一个插孔
 */
public class SBPlugInfo implements Parcelable {

	/** 插孔名称（接入的电器名） */
	public String mName;

	public SBPlugInfo() {
	}

	protected SBPlugInfo(Parcel in) {
		mName = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mName);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<SBPlugInfo> CREATOR = new Creator<SBPlugInfo>() {
		@Override
		public SBPlugInfo createFromParcel(Parcel in) {
			return new SBPlugInfo(in);
		}

		@Override
		public SBPlugInfo[] newArray(int size) {
			return new SBPlugInfo[size];
		}
	};
}
