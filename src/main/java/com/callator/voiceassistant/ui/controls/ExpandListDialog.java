/*
 * Shows an expandable list with a title in an AlertDialog inflated from sms_expand_list. The
 * adapter given to setAdapter is attached only in onCreate, so it must be set before the dialog is
 * first shown. Subclasses record a choice through setSelectParam or callEndAutoCheckOp, and every
 * dismiss passes the recorded value to the OnSelectOkListener. An optional Preference can have its
 * summary updated from the dialog.
 */
package com.callator.voiceassistant.ui.controls;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.almefen.assistant.main.R;

public class ExpandListDialog extends AlertDialog {
	private TextView mTvTitle;
	private ExpandableListView mElvList;
	private OnSelectOkListener mOnSelectOkListener;
	private ExpandableListAdapter mExpandableListAdapter;
	private Object mSelectParam;
	private Preference mPrefAttach;

	/**
	 * Called from dismiss with the last recorded selection.
	 */
	public interface OnSelectOkListener {
		void onSelectOk(Object param);
	}

	public ExpandListDialog(Context context, Preference pref) {
		super(context);
		mPrefAttach = pref;
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.sms_expand_list, null);
		// Zero spacing on all four sides lets the inflated layout fill the dialog.
		setView(view, 0, 0, 0, 0);
		mElvList = (ExpandableListView) view.findViewById(R.id.elvList);
		mTvTitle = (TextView) view.findViewById(com.callator.voiceassistant.map.R.id.tvTitle);
	}

	@Override
	public ExpandableListView getListView() {
		return mElvList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An adapter set after the first onCreate is not applied.
		mElvList.setAdapter(mExpandableListAdapter);
	}

	protected void setAttachPreferenceSummary(String string) {
		// Does nothing when the dialog was built without a preference.
		if (mPrefAttach != null) {
			mPrefAttach.setSummary(string);
		}
	}

	private void makeView() {
	}

	public void setChildTitle(int resId) {
		mTvTitle.setText(getContext().getString(resId));
	}

	public void setChildTitle(String resId) {
		mTvTitle.setText(resId);
	}
	
	public void setOnChildClickListener(ExpandableListView.OnChildClickListener listener) {
		mElvList.setOnChildClickListener(listener);
	}
	public void setOnGroupClickListener(ExpandableListView.OnGroupClickListener listener) {
		mElvList. setOnGroupClickListener(listener);
	}

	@Override
	public void dismiss() {
		// This runs on every dismiss, including one with no selection, in which case the listener
		// receives null.
		if (mOnSelectOkListener != null) {
			mOnSelectOkListener.onSelectOk(mSelectParam);
		}
		super.dismiss();
	}

	@Override
	public void show() {
		this.makeView();
		super.show();
	}

	public void setAdapter(ExpandableListAdapter adapter) {
		mExpandableListAdapter = adapter;
	}

	public void setOnSelectOkListener(
			OnSelectOkListener selectOkListener) {
		this.mOnSelectOkListener = selectOkListener;
	}

	protected void setSelectParam(Object param) {
		mSelectParam = param;
	}

	/**
	 * A choice was made: it is kept as the selection, and with EndListener.OP_DISMISS the dialog
	 * closes and hands it on.
	 */
	protected void callEndAutoCheckOp(int op, Object param) {
		setSelectParam(param);
		// Any other op only records the value and leaves the dialog open.
		if (op == EndListener.OP_DISMISS) {
			dismiss();
		}
	}
}
