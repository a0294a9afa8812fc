/*
 * Online recogniser wrapper. The constructor creates the cloud recogniser with its listener and
 * loads contact and app name lists from global objects into user-data slots 1 and 2. start
 * notifies the adapter and defers to the base class. realStart begins recording, starts
 * recognition, resets mResult and clears mIsStopped, while stop and cancel end the session and
 * notify the adapter. Helpers list launcher app labels and contact names, and turn a volume into a
 * level from 0 to 8.
 */
package com.callator.external.recognise.engine;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.provider.ContactsContract;

import cn.gardario.online.pro.USCRecognizerListener;

import com.callator.base.audioutil.RecordHandler;
import com.callator.base.common.utl.BaseContext;
import com.callator.base.common.utl.LogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class USCRecognizer extends AbstractRecogniseEngine {

	// 引擎的代理对象
	private USCRecognizerListener mRecogniseListener;
	// 引擎的识别
	private cn.gardario.online.pro.USCRecognizer mRecognizer;

	// App Key
	private String mKey = "YOUR_USC_APP_KEY";

	// 监听器接口
	protected IRecogniseEngine.IRecogniseListenrAdapter mAdapter;

	// 错误码的映射表
	final int mappingErrorCode(int errorcode) {
		// -10001 maps to 0; every other code maps to -1.
		switch (errorcode) {
		case -10001:
			return 0;
		default:
			return -1;

		}
	}

	// 构造函数
	public USCRecognizer(Context context, int min, int inputDurationTimeout, int mutiTime) {
		super(context, min, inputDurationTimeout, mutiTime, 1);
		initRecognizer();
		updateMessage(context);
	}
	
	private void initRecognizer(){
		mRecogniseListener = new USCRecogniseListener(this);
		mRecognizer = new cn.gardario.online.pro.USCRecognizer(getContext(), mKey);
		mRecognizer.setListener(mRecogniseListener);
	}

	public static final String GKEY_NAME_LIST = "GKEY_NAME_LIST";
	public static final String GKEY_APP_LIST = "GKEY_APP_LIST";

	private void updateMessage(Context context) {
		Map<Integer, List<String>> selectList = new HashMap<Integer, List<String>>();

		BaseContext bctx = new BaseContext(context);

		List<String> contactsList = (List<String>) bctx.getGlobalObject(GKEY_NAME_LIST);
		List<String> appList = (List<String>) bctx.getGlobalObject(GKEY_APP_LIST);

		LogManager.e("nameList is " + contactsList);
		// A null or empty list is left out, so its slot is absent from the map rather than empty.
		if (contactsList == null || contactsList.size() == 0)
			;
		else
			selectList.put(1, contactsList);
		LogManager.e("appList is " + appList);
		if (appList == null || appList.size() == 0)
			;
		else
			selectList.put(2, appList);
		mRecognizer.setUserData(selectList);
	}
	
	private static final int ASR_SET_RECORDING_ENABLED = 20;

	// 得到应用列表
	public List<String> getAppList(Context context) {
		List<String> programList = new ArrayList<String>();
		PackageManager pm = context.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> resolves = pm.queryIntentActivities(mainIntent, PackageManager.GET_ACTIVITIES);

		for (int i = 0, count = resolves.size(); i < count; i++) {
			programList.add(resolves.get(i).loadLabel(pm).toString());
		}
		return programList;
	}

	// 得到联系人列表
	public List<String> getConatcts(Context context) {
		ContentResolver resolver = context.getContentResolver();

		Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

		List<String> mlistConatcts = new ArrayList<String>();

		while (cursor.moveToNext()) {
			String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			if (displayName != null) {
				String temp = displayName.toString().replaceAll("[^\u4e00-\u9fa5^0-9]", "");
				if (temp == null || temp.trim().equals(""))
					continue;
				LogManager.e("contact is " + temp);
				// 将联系人名称添加到列表中
				mlistConatcts.add(temp.toString());
			}
		}
		// The cursor is closed only after every row has been read.
		cursor.close();
		return mlistConatcts;
	}

	protected int getLevel(double volume) {
		// Maps the magnitude onto 85 ± 15·log10 (plus for positive volumes, minus for negative);
		// volume 10 gives 100, which is level 8, volume 1 gives 85, which is level 3, and volume 0
		// stays 0, which is level 0.
		float fVolume = (float) volume;
		if (volume > 0)
			fVolume = (float) (85 + (15f * Math.log10(volume)));
		else if (volume < 0)
			fVolume = (float) (85 - (15f * Math.log10(-volume)));

		if (fVolume < 75)
			return 0;
		else if (fVolume >= 75 && fVolume < 80)
			return 1;
		else if (fVolume >= 80 && fVolume < 84)
			return 2;
		else if (fVolume >= 84 && fVolume < 86)
			return 3;
		else if (fVolume >= 86 && fVolume < 90)
			return 4;
		else if (fVolume >= 90 && fVolume < 94)
			return 5;
		else if (fVolume >= 94 && fVolume < 96)
			return 6;
		else if (fVolume >= 96 && fVolume < 98)
			return 7;
		else
			return 8;
	}

	@Override
	protected void realStart() {
		// Recording setup and the adapter's onInit both run before recognition starts, and mResult
		// is cleared for the new session.
		mRecordHandler.beforeStartRecord();
		mAdapter.onInit();
		mRecognizer.setOption(ASR_SET_RECORDING_ENABLED, true);
		mRecognizer.start();
		mResult = "";
		mIsStopped = false;
	}

	@Override
	public void destroy() {
	}

	String mResult = "";
	RecordHandler mRecordHandler = new RecordHandler();

	// 取消输出
	@Override
	public void cancel() {
		super.cancel();
		mAdapter.onEnd();
		mRecognizer.cancel();
	}

	// 开始输出
	@Override
	public void start() {
		LogManager.e("start()");
		mAdapter.onBeforeInit();
		super.start();
	}

	@Override
	public void setRecognitionAdapter(IRecogniseEngine.IRecogniseListenrAdapter adapter) {
		this.mAdapter = adapter;
	}

	boolean mIsStopped;

	@Override
	public void stop() {
		// The adapter gets onEndOfSpeech after the recogniser stops, then mIsStopped marks the
		// session as ended.
		super.stop();
		mRecognizer.stop();
		mAdapter.onEndOfSpeech();
		mIsStopped = true;
	}
}
