package com.callator.smart360.assistant.entity;

import android.content.Context;

import com.callator.smart360.assistant.devicemanager.SBBoxInfo;
import com.callator.smart360.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户绑定的小智机器人列表和当前选中（默认）的小智。由BoxListener根据引擎结果更新。
 */
public class BoxEntity {

	private static BoxEntity instance = new BoxEntity();

	/** 绑定的小智列表 */
	private List<SBBoxInfo> mBoxInfos = null;
	/** 选中的小智序列号 */
	private String mSelBoxSN = null;

	private BoxEntity() {
	}

	public static BoxEntity getInstance() {
		return instance;
	}

	public synchronized List<SBBoxInfo> getBoxInfos() {
		return mBoxInfos;
	}

	public synchronized void setBoxInfos(List<SBBoxInfo> boxInfos) {
		mBoxInfos = boxInfos;
	}

	public synchronized String getSelBoxSN() {
		return mSelBoxSN;
	}

	public synchronized void setSelBoxSN(String boxSN) {
		mSelBoxSN = boxSN;
	}

	/**
	 * 按序列号找小智，找不到返回null
	 */
	public synchronized SBBoxInfo getBoxBySN(String boxSN) {
		if (mBoxInfos != null && boxSN != null) {
			for (SBBoxInfo info : mBoxInfos) {
				if (boxSN.equals(info.mSn)) {
					return info;
				}
			}
		}
		return null;
	}

	/**
	 * 列表中序列号为boxSN的小智是否在线
	 */
	public boolean defBoxIsOnLine(List<SBBoxInfo> boxInfos, String boxSN) {
		if (boxInfos != null && boxSN != null) {
			for (SBBoxInfo info : boxInfos) {
				if (boxSN.equals(info.mSn)) {
					return info.mIsOnline;
				}
			}
		}
		return false;
	}

	/**
	 * 选中的小智是否在线，不在线时提示用户
	 */
	public boolean defBoxIsOnline(Context context) {
		boolean isOnline = defBoxIsOnLine(getBoxInfos(), getSelBoxSN());
		if (!isOnline) {
			ToastUtils.show(context, "当前小智机器人不在线，请检查小智的网络状态");
		}
		return isOnline;
	}
}
