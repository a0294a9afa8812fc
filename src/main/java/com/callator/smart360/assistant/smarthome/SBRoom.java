package com.callator.smart360.assistant.smarthome;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 智能家居房间
 */
public class SBRoom implements Parcelable {

	/** 房间ID */
	public String mRoomId;
	/** 房间名称 */
	public String mRoomName;
	/** 房间里的控制器ID，没有时为空 */
	public String mProId;

	public SBRoom() {
	}

	protected SBRoom(Parcel in) {
		mRoomId = in.readString();
		mRoomName = in.readString();
		mProId = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mRoomId);
		dest.writeString(mRoomName);
		dest.writeString(mProId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<SBRoom> CREATOR = new Creator<SBRoom>() {
		@Override
		public SBRoom createFromParcel(Parcel in) {
			return new SBRoom(in);
		}

		@Override
		public SBRoom[] newArray(int size) {
			return new SBRoom[size];
		}
	};
}
