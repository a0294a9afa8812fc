/*
 * Runs message-centre requests (list, detail and delete) on a new thread each, then reports the
 * result or exception on the main thread to the callback registered for that request. Each call
 * takes a generated request id, stores the callback in a map under it and returns the id.
 * notifyUpLayer removes the callback as it delivers, so cancelRequest or unInitialize before
 * delivery drops the result. initialize must run first, since addCallBack skips registration while
 * the map is null. The new-message counter is kept per user in preferences.
 */
package com.callator.smart360.model.msg;

import android.os.Handler;
import android.os.Looper;

import com.callator.smart360.Smart360Application;
import com.callator.smart360.base.BasePreferences;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.util.IDGenerator;
import com.callator.smart360.util.LogMgr;

import java.util.HashMap;
import java.util.Map;

public class MessageBiz {
	private static final String LOGTAG = "[OrderMgr]";
	/**
	 * Created eagerly; getInstance always returns this one instance.
	 */
	private static MessageBiz instance = new MessageBiz();
	private Map<Integer, IMessageNotifyCallbk> mCallbkMap;
	private LogMgr mLogMgr = LogMgr.getInstance();
	private BasePreferences mBasePreferences;
	
	private MessageBiz(){
		
	}
	
	public static MessageBiz getInstance(){
		return instance;
	}
	
	/**
	 * The type passed to onEvent tells which request finished and whether data is its result or
	 * the thrown Exception.
	 */
	public interface IMessageNotifyCallbk{
		public static final int CALLBACK_TYPE_GET_MESSAGE_LIST_RESULT = 1;
		public static final int CALLBACK_TYPE_GET_MESSAGE_LIST_EXCEPTION = 2;
		public static final int CALLBACK_TYPE_GET_MESSAGE_DETAIL_RESULT = 3;
		public static final int CALLBACK_TYPE_GET_MESSAGE_DETAIL_EXCEPTION = 4;
		public static final int CALLBACK_TYPE_DELETE_MESSAGE_RESULT = 5;
		public static final int CALLBACK_TYPE_DELETE_MESSAGE_EXCEPTION = 6;
		public void onEvent(int type, Object data);
	}
	
	public int initialize(){
		mLogMgr.i(LOGTAG, "==>OrderMgr::initialize()::enter");
		if(mCallbkMap == null){
			mCallbkMap = new HashMap<Integer, IMessageNotifyCallbk>();
		}
		return 0;
	}

	
	public int unInitialize(){
		mLogMgr.i(LOGTAG, "==>OrderMgr::unInitialize()::enter");
		if(mCallbkMap != null){
			mCallbkMap.clear();
		}
		mCallbkMap = null;
		return 0;
	}
	
	public int getMessageList(final int currentPage,final int pageSize,IMessageNotifyCallbk messageNotifyCallbk){
		final int requestId = IDGenerator.generateId();
		// The callback is stored before the thread starts, so a fast result cannot reach
		// notifyUpLayer before its callback is in the map.
		addCallBack(requestId, messageNotifyCallbk);
		new java.lang.Thread(){
			@Override
			public void run() {
				try{
					// The user id is read on the worker thread when it runs, not when the request
					// was made.
					int userId = UserEntity.getInstance().getUserId();
					MessageListPkg messageListPkg = new MessageDao().findMessageList(userId, currentPage, pageSize);
					notifyUpLayer(requestId, IMessageNotifyCallbk.CALLBACK_TYPE_GET_MESSAGE_LIST_RESULT, messageListPkg);
				}catch(Exception e){
					e.printStackTrace();
					notifyUpLayer(requestId, IMessageNotifyCallbk.CALLBACK_TYPE_GET_MESSAGE_LIST_EXCEPTION, e);
				}
			}
		}.start();

		return requestId;
	
	}
	
	public int getMessageDetail(final String id,IMessageNotifyCallbk messageNotifyCallbk){
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, messageNotifyCallbk);
		new java.lang.Thread(){
			@Override
			public void run() {
				try{
					MessageBasePkg messageListPkg = new MessageDao().findMessageDetail(id);
					notifyUpLayer(requestId, IMessageNotifyCallbk.CALLBACK_TYPE_GET_MESSAGE_DETAIL_RESULT, messageListPkg);
				}catch(Exception e){
					e.printStackTrace();
					notifyUpLayer(requestId, IMessageNotifyCallbk.CALLBACK_TYPE_GET_MESSAGE_DETAIL_EXCEPTION, e);
				}
			}
		}.start();

		return requestId;
	}
	
	public int deleteMessage(final String ids, IMessageNotifyCallbk messageNotifyCallbk){
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, messageNotifyCallbk);
		new java.lang.Thread(){
			@Override
			public void run() {
				try{
					new MessageDao().deleteMessages(ids);
					// A successful delete carries no data, so onEvent receives null.
					notifyUpLayer(requestId, IMessageNotifyCallbk.CALLBACK_TYPE_DELETE_MESSAGE_RESULT, null);
				}catch(Exception e){
					e.printStackTrace();
					notifyUpLayer(requestId, IMessageNotifyCallbk.CALLBACK_TYPE_DELETE_MESSAGE_EXCEPTION, e);
				}
			}
		}.start();

		return requestId;
	}
	
	public synchronized int getNewMessageCount(){
		int result = 0;
		if(mBasePreferences == null){
			mBasePreferences = new BasePreferences(Smart360Application.instance);
		}
		int userId = UserEntity.getInstance().getUserId();
		if(userId > 0){
			return mBasePreferences.getPrefInteger("PRE_KEY_HAVE_NEW_MESSAGE_INT#@" + userId, 0);
		}
		return result;
	}
	
	/**
	 * Reads and rewrites the count under this object's lock, so concurrent calls through this
	 * class each add one: a count of 3 becomes 4. Does nothing for user ids of 0 or below.
	 */
	public synchronized void addNewMessage(){
		if(mBasePreferences == null){
			mBasePreferences = new BasePreferences(Smart360Application.instance);
		}
		int count = getNewMessageCount();
		int userId = UserEntity.getInstance().getUserId();
		if(userId > 0){
			mBasePreferences.setPrefInteger("PRE_KEY_HAVE_NEW_MESSAGE_INT#@" + userId, count+1);
		}
	}
	
	public synchronized void clearNewMessage(){
		if(mBasePreferences == null){
			mBasePreferences = new BasePreferences(Smart360Application.instance);
		}
		int userId = UserEntity.getInstance().getUserId();
		if(userId > 0){
			mBasePreferences.setPrefInteger("PRE_KEY_HAVE_NEW_MESSAGE_INT#@" + userId, 0);
		}
	}
	
	/**
	 * Removing the callback first means a result already queued on the main thread finds no
	 * callback and is dropped.
	 */
	public void cancelRequest(int requestId){
		removeCallBack(requestId);
		new MessageDao().cancelRequest(requestId);
	}
	
	private void addCallBack(int id, IMessageNotifyCallbk cb){
		if(mCallbkMap != null){
			mCallbkMap.put(id, cb);
		}
	}
	
	private IMessageNotifyCallbk removeCallBack(int id){
		return mCallbkMap != null ? mCallbkMap.remove(Integer.valueOf(id)) : null;
	}

	/**
	 * Posts to the main looper so callbacks run on the UI thread; removing the entry there makes
	 * each callback fire at most once per request id.
	 */
	private void notifyUpLayer(final int requestId, final int type, final Object data){
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				IMessageNotifyCallbk cb = removeCallBack(requestId);
				if(cb != null){
					cb.onEvent(type, data);
				}
			}
		});
	}
}
