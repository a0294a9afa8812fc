package com.callator.smart360.model.user;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.callator.smart360.Smart360Application;
import com.callator.smart360.base.BasePreferences;
import com.callator.smart360.base.FTPUploadClient;
import com.callator.smart360.exception.IllegalParamException;
import com.callator.smart360.model.service.ServiceDatabaseDao;
import com.callator.smart360.util.IDGenerator;
import com.callator.smart360.util.LogMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 当前登录用户及用户相关操作。每个请求在自己的线程里调用UserDao，结果在主线程回调给请求id对应的回调。
 * 登录用户保存在BasePreferences中(不含登录密码)，initialize()时恢复，应用重启后仍保持登录。
 */
public class UserEntity {

	private static final String LOGTAG = "[UserEntity]";

	private static final String PRE_KEY_LOGIN_USER = "PRE_KEY_LOGIN_USER_JSON";
	private static final String PRE_KEY_CUSTOM_SERVICE = "PRE_KEY_CURRENT_CUSTOM_SERVICE";
	private static final String PRE_KEY_SSID_PWD = "PRE_KEY_SSID_PWD#@";
	private static final String PRE_KEY_READED_UPDATE_LOG = "PRE_KEY_READED_UPDATE_LOG#@";

	private static UserEntity instance = new UserEntity();

	private LogMgr mLogMgr = LogMgr.getInstance();
	private Map<Integer, IEntityNotifyCallbk> mCallbkMap;
	/** 当前登录用户，未登录时为null */
	private User mUser;
	/** 登录密码，只在内存中保存 */
	private String mPassword;
	private String mCurrentCity = "";

	public interface IEntityNotifyCallbk {
		int CALLBACK_TYPE_REGIST_SUCCESS = 1; // 注册成功
		int CALLBACK_TYPE_REGIST_EXCEPTION = 2; // 注册失败
		int CALLBACK_TYPE_SEND_VERIFY_CODE_SUCCESS = 3; // 发送验证码成功
		int CALLBACK_TYPE_SEND_VERIFY_CODE_EXCEPTION = 4; // 发送验证码失败
		int CALLBACK_TYPE_LOGIN_SUCCESS = 5; // 登录成功
		int CALLBACK_TYPE_LOGIN_EXCEPTION = 6; // 登录失败
		int CALLBACK_TYPE_SET_USER_INFO_SUCCESS = 7; // 修改用户信息成功
		int CALLBACK_TYPE_SET_USER_INFO_EXCEPTION = 8; // 修改用户信息失败
		int CALLBACK_TYPE_GET_USER_INFO_SUCCESS = 9; // 获取用户信息成功
		int CALLBACK_TYPE_GET_USER_INFO_EXCEPTION = 10; // 获取用户信息失败
		int CALLBACK_TYPE_LOGOUT_SUCCESS = 11; // 退出成功
		int CALLBACK_TYPE_LOGOUT_EXCEPTION = 12; // 退出失败
		int CALLBACK_TYPE_GET_ADDRESS_LIST_SUCCESS = 13; // 获取地址列表成功
		int CALLBACK_TYPE_GET_ADDRESS_LIST_EXCEPTION = 14; // 获取地址列表失败
		int CALLBACK_TYPE_MODIFY_ADDRESS_SUCCESS = 15; // 修改地址成功
		int CALLBACK_TYPE_MODIFY_ADDRESS_EXCEPTION = 16; // 修改地址失败
		int CALLBACK_TYPE_ADD_ADDRESS_SUCCESS = 17; // 添加地址成功
		int CALLBACK_TYPE_ADD_ADDRESS_EXCEPTION = 18; // 添加地址失败
		int CALLBACK_TYPE_DELETE_ADDRESS_SUCCESS = 19; // 删除地址成功
		int CALLBACK_TYPE_DELETE_ADDRESS_EXCEPTION = 20; // 删除地址失败
		int CALLBACK_TYPE_GET_LABEL_LIST_SUCCESS = 21; // 获取标签列表成功
		int CALLBACK_TYPE_GET_LABEL_LIST_EXCEPTION = 22; // 获取标签列表失败
		int CALLBACK_TYPE_MODIFY_LABEL_SUCCESS = 23; // 修改用户标签成功
		int CALLBACK_TYPE_MODIFY_LABEL_EXCEPTION = 24; // 修改用户标签失败
		int CALLBACK_TYPE_SEND_SUGGEST_SUCCESS = 25; // 提交建议成功
		int CALLBACK_TYPE_SEND_SUGGEST_EXCEPTION = 26; // 提交建议失败
		int CALLBACK_TYPE_SEND_COMPLAINT_SUCCESS = 27; // 提交投诉成功
		int CALLBACK_TYPE_SEND_COMPLAINT_EXCEPTION = 28; // 提交投诉失败
		int CALLBACK_TYPE_SEND_HOPE_SERVICE_SUCCESS = 29; // 提交希望的服务成功
		int CALLBACK_TYPE_SEND_HOPE_SERVICE_EXCEPTION = 30; // 提交希望的服务失败
		int CALLBACK_TYPE_CHECK_VERIFY_CODE_SUCCESS = 30; // 验证码校验成功
		int CALLBACK_TYPE_CHECK_VERIFY_CODE_EXCEPTION = 40; // 验证码校验失败
		int CALLBACK_TYPE_UPLOAD_IMG_SUCCESS = 31; // 上传头像成功
		int CALLBACK_TYPE_UPLOAD_IMG_EXCEPTION = 32; // 上传头像失败
		int CALLBACK_TYPE_SET_USER_INFO_ILLEGAL_CHAR = 34; // 修改用户信息：字符非法
		int CALLBACK_TYPE_RESET_PASSWORD_SUCCESS = 50; // 重设密码成功
		int CALLBACK_TYPE_RESET_PASSWORD_EXCEPTION = 60; // 重设密码失败

		/**
		 * 在主线程回调。成功时param为结果，失败时为异常。
		 */
		void onEvent(int type, Object param);
	}

	private UserEntity() {
	}

	public static UserEntity getInstance() {
		return instance;
	}

	/**
	 * 初始化，并恢复上次登录的用户
	 */
	public int initialize() {
		mLogMgr.i(LOGTAG, "==>UserEntity::initialize()::enter");
		if (mCallbkMap == null) {
			mCallbkMap = new HashMap<Integer, IEntityNotifyCallbk>();
		}
		String json = getPreferences().getPrefString(PRE_KEY_LOGIN_USER, "");
		if (!TextUtils.isEmpty(json)) {
			try {
				mUser = new Gson().fromJson(json, User.class);
			} catch (Exception e) {
				e.printStackTrace();
				mUser = null;
			}
		}
		mLogMgr.i(LOGTAG, "==>UserEntity::initialize()::isLogin:" + isLogin());
		return 0;
	}

	public int unInitialize() {
		mLogMgr.i(LOGTAG, "==>UserEntity::unInitialize()::enter");
		if (mCallbkMap != null) {
			mCallbkMap.clear();
		}
		mCallbkMap = null;
		return 0;
	}

	// ================================ 当前用户 ================================

	public synchronized boolean isLogin() {
		return mUser != null && mUser.getId() != null && mUser.getId() > 0;
	}

	/**
	 * 未登录时为0
	 */
	public synchronized int getUserId() {
		return isLogin() ? mUser.getId() : 0;
	}

	/**
	 * 未登录时为""
	 */
	public synchronized String getUserPhone() {
		return isLogin() && mUser.getMobile() != null ? mUser.getMobile() : "";
	}

	public synchronized String getPassword() {
		return mPassword;
	}

	public synchronized String getUserImgUrl() {
		return isLogin() ? mUser.getImgUrl() : null;
	}

	public synchronized void setUserImgUrl(String imgUrl) {
		if (isLogin()) {
			mUser.setImgUrl(imgUrl);
			saveUser();
		}
	}

	public synchronized String getCurrentCity() {
		return mCurrentCity;
	}

	/**
	 * 设置当前城市，非空的城市同时记入历史城市
	 */
	public synchronized void setCurrentCity(String city) {
		mCurrentCity = city;
		if (!TextUtils.isEmpty(city)) {
			new ServiceDatabaseDao().saveHistoryCity(city);
		}
	}

	private synchronized void setLoginUser(User user, String password) {
		mUser = user;
		mPassword = password;
		saveUser();
	}

	private synchronized void saveUser() {
		if (mUser == null) {
			getPreferences().setPrefString(PRE_KEY_LOGIN_USER, "");
		} else {
			getPreferences().setPrefString(PRE_KEY_LOGIN_USER, new Gson().toJson(mUser));
		}
	}

	/**
	 * 把服务器返回或本次修改的非空字段合并到当前用户
	 */
	private synchronized void mergeUser(User user) {
		if (user == null || !isLogin()) {
			return;
		}
		if (user.getMobile() != null) {
			mUser.setMobile(user.getMobile());
		}
		if (user.getName() != null) {
			mUser.setName(user.getName());
		}
		if (user.getSex() != null) {
			mUser.setSex(user.getSex());
		}
		if (user.getImgUrl() != null) {
			mUser.setImgUrl(user.getImgUrl());
		}
		if (user.getCurrentCity() != null) {
			mUser.setCurrentCity(user.getCurrentCity());
		}
		if (user.getLabel() != null) {
			mUser.setLabel(user.getLabel());
		}
		saveUser();
	}

	// ================================ 本地设置 ================================

	public String getCurrentCustomService() {
		return getPreferences().getPrefString(PRE_KEY_CUSTOM_SERVICE, "听女声");
	}

	public void setCurrentCustomService(String serviceName) {
		getPreferences().setPrefString(PRE_KEY_CUSTOM_SERVICE, serviceName);
	}

	/**
	 * 保存手机连接wifi的密码
	 */
	public void saveSSIDPwd(String ssid, String pwd) {
		getPreferences().setPrefString(PRE_KEY_SSID_PWD + ssid, pwd);
	}

	/**
	 * 没有保存过时为null
	 */
	public String getSSIDPwdFromPref(String ssid) {
		return getPreferences().getPrefString(PRE_KEY_SSID_PWD + ssid, null);
	}

	/**
	 * 当前版本的更新日志是否已读
	 */
	public boolean isReadedUpdateLog(Context context) {
		return new BasePreferences(context).getPrefBoolean(PRE_KEY_READED_UPDATE_LOG + getVersionCode(context), false);
	}

	public void ReadUpdateLog(Context context) {
		new BasePreferences(context).setPrefBoolean(PRE_KEY_READED_UPDATE_LOG + getVersionCode(context), true);
	}

	private int getVersionCode(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return pi.versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	private BasePreferences getPreferences() {
		return new BasePreferences(Smart360Application.instance);
	}

	// ================================ 账号 ================================

	/**
	 * 发送验证码
	 */
	public int sendVerifyCode(final String mobile, IEntityNotifyCallbk callbk) {
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, callbk);
		new Thread() {
			public void run() {
				try {
					new UserDao().sendVerifyCode(mobile, requestId);
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_SEND_VERIFY_CODE_SUCCESS, null);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_SEND_VERIFY_CODE_EXCEPTION, e);
				}
			}
		}.start();
		return requestId;
	}

	/**
	 * 校验验证码
	 */
	public int checkVerifyCode(final String mobile, final String verifyCode, IEntityNotifyCallbk callbk) {
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, callbk);
		new Thread() {
			public void run() {
				try {
					new UserDao().checkVerifyCode(mobile, verifyCode, requestId);
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_CHECK_VERIFY_CODE_SUCCESS, null);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_CHECK_VERIFY_CODE_EXCEPTION, e);
				}
			}
		}.start();
		return requestId;
	}

	/**
	 * 注册，成功后即为登录状态
	 */
	public int registAccount(final User user, IEntityNotifyCallbk callbk) {
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, callbk);
		new Thread() {
			public void run() {
				try {
					User result = new UserDao().addUser(user, requestId);
					setLoginUser(result, user.getPassword());
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_REGIST_SUCCESS, result);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_REGIST_EXCEPTION, e);
				}
			}
		}.start();
		return requestId;
	}

	/**
	 * 登录
	 */
	public int login(final String mobile, final String password, IEntityNotifyCallbk callbk) {
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, callbk);
		new Thread() {
			public void run() {
				try {
					User result = new UserDao().login(mobile, password, requestId);
					if (result == null || result.getId() == null) {
						throw new Exception("login result empty");
					}
					setLoginUser(result, password);
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_LOGIN_SUCCESS, result);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_LOGIN_EXCEPTION, e);
				}
			}
		}.start();
		return requestId;
	}

	/**
	 * 忘记密码时用手机号重设密码，成功后即为登录状态
	 */
	public int resetPassword(final String mobile, final String password, IEntityNotifyCallbk callbk) {
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, callbk);
		new Thread() {
			public void run() {
				try {
					User result = new UserDao().resetPassword(mobile, password, requestId);
					if (result != null && result.getId() != null) {
						setLoginUser(result, password);
					}
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_RESET_PASSWORD_SUCCESS, result);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_RESET_PASSWORD_EXCEPTION, e);
				}
			}
		}.start();
		return requestId;
	}

	/**
	 * 退出登录，服务器确认后清除本地用户
	 */
	public int logout(IEntityNotifyCallbk callbk) {
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, callbk);
		new Thread() {
			public void run() {
				try {
					new UserDao().logout(getUserId(), requestId);
					setLoginUser(null, null);
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_LOGOUT_SUCCESS, null);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_LOGOUT_EXCEPTION, e);
				}
			}
		}.start();
		return requestId;
	}

	// ================================ 用户信息 ================================

	/**
	 * 从服务器获取当前用户信息
	 */
	public int getUserInfo(IEntityNotifyCallbk callbk) {
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, callbk);
		new Thread() {
			public void run() {
				try {
					User result = new UserDao().findUserById(getUserId(), requestId);
					mergeUser(result);
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_GET_USER_INFO_SUCCESS, result);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_GET_USER_INFO_EXCEPTION, e);
				}
			}
		}.start();
		return requestId;
	}

	/**
	 * 修改当前用户信息，只发送user中非空的字段。callbk可为null
	 */
	public int setUserInfo(final User user, IEntityNotifyCallbk callbk) {
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, callbk);
		new Thread() {
			public void run() {
				try {
					user.setId(getUserId());
					User result = new UserDao().modifyUser(user, requestId);
					mergeUser(user);
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_SET_USER_INFO_SUCCESS, result);
				} catch (IllegalParamException e) {
					e.printStackTrace();
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_SET_USER_INFO_ILLEGAL_CHAR, e);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_SET_USER_INFO_EXCEPTION, e);
				}
			}
		}.start();
		return requestId;
	}

	/**
	 * 上传头像到FTP服务器，成功时回调图片地址
	 */
	public int uploadUserImg(final String filePath, IEntityNotifyCallbk callbk) {
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, callbk);
		new Thread() {
			public void run() {
				try {
					String url = new FTPUploadClient().upload("/userImg/" + getUserId(), filePath);
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_UPLOAD_IMG_SUCCESS, url);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_UPLOAD_IMG_EXCEPTION, e);
				}
			}
		}.start();
		return requestId;
	}

	/**
	 * 获取所有标签
	 */
	public int getLabelList(IEntityNotifyCallbk callbk) {
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, callbk);
		new Thread() {
			public void run() {
				try {
					ArrayList<Label> result = new UserDao().getLabelList();
					if (result == null) {
						result = new ArrayList<Label>();
					}
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_GET_LABEL_LIST_SUCCESS, result);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_GET_LABEL_LIST_EXCEPTION, e);
				}
			}
		}.start();
		return requestId;
	}

	/**
	 * 修改当前用户的标签
	 */
	public int modifyUserLabel(final RequestLabel labels, IEntityNotifyCallbk callbk) {
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, callbk);
		new Thread() {
			public void run() {
				try {
					labels.setUserId(getUserId());
					new UserDao().modifyUserLabel(labels);
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_MODIFY_LABEL_SUCCESS, null);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_MODIFY_LABEL_EXCEPTION, e);
				}
			}
		}.start();
		return requestId;
	}

	// ================================ 地址 ================================

	public int getUserAddressList(IEntityNotifyCallbk callbk) {
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, callbk);
		new Thread() {
			public void run() {
				try {
					ArrayList<Address> result = new UserDao().findAddressList(getUserId());
					if (result == null) {
						result = new ArrayList<Address>();
					}
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_GET_ADDRESS_LIST_SUCCESS, result);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_GET_ADDRESS_LIST_EXCEPTION, e);
				}
			}
		}.start();
		return requestId;
	}

	public int addUserAddress(final Address address, IEntityNotifyCallbk callbk) {
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, callbk);
		new Thread() {
			public void run() {
				try {
					address.setUserId(getUserId());
					Address result = new UserDao().addAddress(address);
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_ADD_ADDRESS_SUCCESS, result);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_ADD_ADDRESS_EXCEPTION, e);
				}
			}
		}.start();
		return requestId;
	}

	public int modifyUserAddress(final Address address, IEntityNotifyCallbk callbk) {
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, callbk);
		new Thread() {
			public void run() {
				try {
					address.setUserId(getUserId());
					Address result = new UserDao().modifyAddress(address);
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_MODIFY_ADDRESS_SUCCESS, result);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_MODIFY_ADDRESS_EXCEPTION, e);
				}
			}
		}.start();
		return requestId;
	}

	public int deleteUserAddress(final Integer addressId, IEntityNotifyCallbk callbk) {
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, callbk);
		new Thread() {
			public void run() {
				try {
					new UserDao().deleteAddress(addressId, getUserId());
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_DELETE_ADDRESS_SUCCESS, null);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_DELETE_ADDRESS_EXCEPTION, e);
				}
			}
		}.start();
		return requestId;
	}

	// ================================ 反馈 ================================

	/**
	 * 投诉，带联系方式
	 */
	public int sendComplaint(String content, String contactWay, IEntityNotifyCallbk callbk) {
		return sendUserSuggest(1, content, contactWay, callbk,
				IEntityNotifyCallbk.CALLBACK_TYPE_SEND_COMPLAINT_SUCCESS, IEntityNotifyCallbk.CALLBACK_TYPE_SEND_COMPLAINT_EXCEPTION);
	}

	/**
	 * 建议
	 */
	public int sendSuggest(String content, IEntityNotifyCallbk callbk) {
		return sendUserSuggest(2, content, null, callbk,
				IEntityNotifyCallbk.CALLBACK_TYPE_SEND_SUGGEST_SUCCESS, IEntityNotifyCallbk.CALLBACK_TYPE_SEND_SUGGEST_EXCEPTION);
	}

	/**
	 * 希望提供的服务
	 */
	public int sendHopeService(String content, IEntityNotifyCallbk callbk) {
		return sendUserSuggest(3, content, null, callbk,
				IEntityNotifyCallbk.CALLBACK_TYPE_SEND_HOPE_SERVICE_SUCCESS, IEntityNotifyCallbk.CALLBACK_TYPE_SEND_HOPE_SERVICE_EXCEPTION);
	}

	private int sendUserSuggest(final int issueType, final String content, final String contactWay,
			IEntityNotifyCallbk callbk, final int successType, final int exceptionType) {
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, callbk);
		new Thread() {
			public void run() {
				try {
					new UserDao().sendSuggest(getUserId(), issueType, content, contactWay);
					notifyUpLayer(requestId, successType, null);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(requestId, exceptionType, e);
				}
			}
		}.start();
		return requestId;
	}

	// ================================ 回调 ================================

	public void cancelRequest(int requestId) {
		removeCallBack(requestId);
		new UserDao().cancelRequest(requestId);
	}

	private synchronized void addCallBack(int requestId, IEntityNotifyCallbk callbk) {
		if (mCallbkMap != null) {
			mCallbkMap.put(requestId, callbk);
		}
	}

	private synchronized IEntityNotifyCallbk removeCallBack(int requestId) {
		if (mCallbkMap != null) {
			return mCallbkMap.remove(requestId);
		}
		return null;
	}

	/**
	 * 回到主线程通知上层，每个请求只回调一次
	 */
	private void notifyUpLayer(final int requestId, final int type, final Object obj) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				IEntityNotifyCallbk callbk = removeCallBack(requestId);
				if (callbk != null) {
					callbk.onEvent(type, obj);
				}
			}
		});
	}
}
