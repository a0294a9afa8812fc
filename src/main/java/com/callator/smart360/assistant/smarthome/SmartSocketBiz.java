package com.callator.smart360.assistant.smarthome;

import android.os.Handler;
import android.os.Looper;

import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.util.IDGenerator;
import com.callator.smart360.util.LogMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 智能插座管理器：从设备服务器获取、删除用户的智能插座
 */
public class SmartSocketBiz {
	//debug
	private static final String LOGTAG = "[SmartSocketBiz]";
	// 实例
	private static SmartSocketBiz instance = new SmartSocketBiz();
	private LogMgr mLogMgr = LogMgr.getInstance();
	private Map<Integer, ISmartSocketCallbk> mCallbkMap;

	private SmartSocketBiz() {
	}

	public static SmartSocketBiz getInstance() {
		return instance;
	}

	/**
	 * 初始化
	 */
	public int initialize() {
		mLogMgr.i(LOGTAG, "==>SmartSocketBiz::initialize()::enter");
		if (mCallbkMap == null) {
			mCallbkMap = new HashMap<Integer, ISmartSocketCallbk>();
		}
		return 0;
	}

	/**
	 * 获取智能插座列表，成功时回调ArrayList<SmartSocketBean>
	 */
	public int getDeviceList(ISmartSocketCallbk callbk) {
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, callbk);
		new Thread() {
			public void run() {
				try {
					ArrayList<SmartSocketBean> list = new SmartSocketDao().getDeviceList(UserEntity.getInstance().getUserPhone());
					notifyUpLayer(requestId, ISmartSocketCallbk.CALLBACK_TYPE_SUCCESS, list);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(requestId, ISmartSocketCallbk.CALLBACK_TYPE_EXCEPTION, e);
				}
			}
		}.start();
		return requestId;
	}

	/**
	 * 删除智能插座
	 */
	public int deleteDevice(final String deviceId, ISmartSocketCallbk callbk) {
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, callbk);
		new Thread() {
			public void run() {
				try {
					new SmartSocketDao().deleteDevice(UserEntity.getInstance().getUserPhone(), deviceId);
					notifyUpLayer(requestId, ISmartSocketCallbk.CALLBACK_TYPE_SUCCESS, null);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(requestId, ISmartSocketCallbk.CALLBACK_TYPE_EXCEPTION, e);
				}
			}
		}.start();
		return requestId;
	}

	/**
	 * 添加回调
	 */
	private void addCallBack(int requestId, ISmartSocketCallbk callbk) {
		if (mCallbkMap != null) {
			mCallbkMap.put(requestId, callbk);
		}
	}

	/**
	 * 移除回调
	 */
	private ISmartSocketCallbk removeCallBack(int requestId) {
		if (mCallbkMap != null) {
			return mCallbkMap.remove(requestId);
		} else {
			return null;
		}
	}

	/**
	 * 通知上层
	 */
	private void notifyUpLayer(final int requestId, final int type, final Object obj) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ISmartSocketCallbk callbk = removeCallBack(requestId);
				if (callbk != null) {
					callbk.onEvent(type, obj);
				}
			}
		});
	}

	//消息回调接口
	public interface ISmartSocketCallbk {
		int CALLBACK_TYPE_SUCCESS = 1; // 成功
		int CALLBACK_TYPE_EXCEPTION = 2; // 异常

		void onEvent(int type, Object param);
	}
}
