package com.callator.smart360.assistant.smarthome;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 红外转发学习的一个按键
 */
public class SBProFunction implements Parcelable {

	/** 按键名称 */
	public String mFunctionName;
	/** 学到的红外码 */
	public String mFunctionCode;
	/** 是否已学习 */
	public boolean mIsStudy;

	public SBProFunction() {
	}

	protected SBProFunction(Parcel in) {
		mFunctionName = in.readString();
		mFunctionCode = in.readString();
		mIsStudy = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mFunctionName);
		dest.writeString(mFunctionCode);
		dest.writeByte((byte) (mIsStudy ? 1 : 0));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<SBProFunction> CREATOR = new Creator<SBProFunction>() {
		@Override
		public SBProFunction createFromParcel(Parcel in) {
			return new SBProFunction(in);
		}

		@Override
		public SBProFunction[] newArray(int size) {
			return new SBProFunction[size];
		}
	};
}
