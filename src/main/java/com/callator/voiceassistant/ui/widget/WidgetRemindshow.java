/*
 * Fills the reminder list from the record list passed in params and opens a reminder detail
 * activity for the tapped row. The constructor reads the list and two session flags, hands the
 * list to setAdapter, and installs a click listener that calls onDoingByClick with the row
 * position.
 */
package com.callator.voiceassistant.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.example.remindlib.vo.AlarmRecord;
import com.example.remind.view.RemindESActivity;
import com.callator.base.common.utl.BaseContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WidgetRemindshow extends WidgetRemindList {
	private List<AlarmRecord> mRemindVOList = new ArrayList<AlarmRecord>();
	private Map<String, Object> mHashMap;
	private Context mContext;
	private BaseContext mBaseContext;

	public WidgetRemindshow(Context context, final Map<String, Object> params) {
		super(context, params);
		if (params != null) {
			mRemindVOList = (List<AlarmRecord>) params.get("remindsList");
			try {
				// Both flags are unboxed before either is assigned, so if either key is missing
				// the unboxing throws, the stack trace is printed, and neither inherited flag
				// changes.
				boolean _isClearPre = (Boolean) params.get("_isClearPre");
				boolean _isDelateInNextSession = (Boolean) params
						.get("_isDelateInNextSession");
				mIsClearPre = _isClearPre;
				mIsDelateInNextSession = _isDelateInNextSession;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		mContext = context;
		mBaseContext = new BaseContext(mContext);
		setAdapter(mRemindVOList);
		setClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onDoingByClick(position);
			}
		});
	}

	/**
	 * The position indexes mRemindVOList, which is the same list object the adapter shows, so rows
	 * and records line up. FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not
	 * an Activity.
	 */
	public void onDoingByClick(int position) {

		removeTTSOverStartFlag();

		Intent intent = new Intent(mContext, RemindESActivity.class);

		intent.putExtra("remindvo", mRemindVOList.get(position));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

}
