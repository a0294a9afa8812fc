package com.callator.smart360.assistant.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

import com.callator.smart360.assistant.smarthome.SBPlugInfo;

import java.util.ArrayList;

/**
 * 房间里的一台家电设备，也是情景模式里的一项任务（mAction、mSceneExecute）。
 */
public class SBDevice implements Parcelable {

	/** 设备信息 */
	public SBDeviceInfo mDevInfo;
	/** 所在房间ID */
	public String mRoomID;
	/** 控制该设备的控制器ID */
	public String mProId;
	/** 插座的插孔 */
	public ArrayList<SBPlugInfo> mBelongs;
	/** 情景模式中执行的动作 */
	public String mAction;
	/** 情景模式中是否执行 */
	public boolean mSceneExecute;

	public SBDevice() {
	}

	protected SBDevice(Parcel in) {
		mDevInfo = in.readParcelable(SBDeviceInfo.class.getClassLoader());
		mRoomID = in.readString();
		mProId = in.readString();
		mBelongs = in.createTypedArrayList(SBPlugInfo.CREATOR);
		mAction = in.readString();
		mSceneExecute = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(mDevInfo, flags);
		dest.writeString(mRoomID);
		dest.writeString(mProId);
		dest.writeTypedList(mBelongs);
		dest.writeString(mAction);
		dest.writeByte((byte) (mSceneExecute ? 1 : 0));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<SBDevice> CREATOR = new Creator<SBDevice>() {
		@Override
		public SBDevice createFromParcel(Parcel in) {
			return new SBDevice(in);
		}

		@Override
		public SBDevice[] newArray(int size) {
			return new SBDevice[size];
		}
	};
}
