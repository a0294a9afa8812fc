package com.callator.smart360.assistant.smarthome;

import android.os.Parcel;
import android.os.Parcelable;

import com.callator.smart360.assistant.devicemanager.SBDevice;

import java.util.ArrayList;

/**
 * 情景模式
 */
public class SBSceneInfo implements Parcelable {

	/** 情景ID，新建时为空，由引擎分配 */
	public String mSceneId;
	/** 情景类型 */
	public String mSceneType;
	/** 情景名称 */
	public String mSceneName;
	/** 开始时间 HH:mm */
	public String mStartTime;
	/** 结束时间 HH:mm */
	public String mEndTime;
	/** 执行的星期 */
	public String mExecuteDays;
	/** 是否执行 */
	public boolean mExecute;
	/** 是否检测传感器 */
	public boolean mDetectionSensor;
	/** 是否检测wifi */
	public boolean mCheckWifi;
	/** 检测的wifi名称 */
	public String mBindSSID;
	/** 情景任务（设备和动作） */
	public ArrayList<SBDevice> mDeviceList = new ArrayList<SBDevice>();

	public SBSceneInfo() {
	}

	protected SBSceneInfo(Parcel in) {
		mSceneId = in.readString();
		mSceneType = in.readString();
		mSceneName = in.readString();
		mStartTime = in.readString();
		mEndTime = in.readString();
		mExecuteDays = in.readString();
		mExecute = in.readByte() != 0;
		mDetectionSensor = in.readByte() != 0;
		mCheckWifi = in.readByte() != 0;
		mBindSSID = in.readString();
		mDeviceList = in.createTypedArrayList(SBDevice.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mSceneId);
		dest.writeString(mSceneType);
		dest.writeString(mSceneName);
		dest.writeString(mStartTime);
		dest.writeString(mEndTime);
		dest.writeString(mExecuteDays);
		dest.writeByte((byte) (mExecute ? 1 : 0));
		dest.writeByte((byte) (mDetectionSensor ? 1 : 0));
		dest.writeByte((byte) (mCheckWifi ? 1 : 0));
		dest.writeString(mBindSSID);
		dest.writeTypedList(mDeviceList);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<SBSceneInfo> CREATOR = new Creator<SBSceneInfo>() {
		@Override
		public SBSceneInfo createFromParcel(Parcel in) {
			return new SBSceneInfo(in);
		}

		@Override
		public SBSceneInfo[] newArray(int size) {
			return new SBSceneInfo[size];
		}
	};
}
