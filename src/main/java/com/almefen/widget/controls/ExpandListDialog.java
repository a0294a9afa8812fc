/*
 * Shows an ExpandableListView and a message line inside an AlertDialog, built from an inflated
 * layout. Callers set the adapter, click listeners and message text; the adapter reaches the list
 * only in onCreate, so it must be set before the dialog is first shown. Subclasses record a result
 * and can update the owning Preference's summary, and dismiss passes the result to the
 * DismissListener.
 */
package com.almefen.widget.controls;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

public class ExpandListDialog extends AlertDialog
{
	private ExpandableListView listView;
	private ExpandableListAdapter adapter;
	private DismissListener dismissListener;
	private TextView messageView;
	private Preference preference;
	private Object result;

	public ExpandListDialog(Context context, Preference mPreference)
	{
		super(context);
		this.preference = mPreference;
		View view = LayoutInflater.from(this.getContext()).inflate(com.almefen.imsdk.chat.R.layout.h_list_layout, null);
		// The custom view is set with zero spacing on every side.
		setView(view, 0, 0, 0, 0);
		listView = (ExpandableListView) view.findViewById(com.almefen.imsdk.chat.R.id.listview);
		messageView = (TextView) view.findViewById(com.almefen.imsdk.chat.R.id.message);
	}

	/**
	 * Only stored here; onCreate hands it to the list.
	 */
	public final void setAdapter(ExpandableListAdapter adapter)
	{
		this.adapter = adapter;
	}


	public final void setOnChildClickListener(ExpandableListView.OnChildClickListener listener)
	{
		listView.setOnChildClickListener(listener);
	}

	public final void setOnGroupClickListener(ExpandableListView.OnGroupClickListener listener)
	{
		listView.setOnGroupClickListener(listener);
	}

	public final void setDismissListener(DismissListener listener)
	{
		dismissListener = listener;
	}

	/**
	 * Passed to the dismiss listener; stays null if never set.
	 */
	protected final void setResult(Object result)
	{
		this.result = result;
	}

	public final void setMessageText(String text)
	{
		messageView.setText(text);
	}

	/**
	 * Ignored when the dialog was built without a preference.
	 */
	protected final void setSummary(String summary)
	{
		if (preference != null)
		{
			preference.setSummary(summary);
		}
	}

	@Override
	public void dismiss()
	{
		// The listener runs before the dialog closes and gets whatever result is stored, possibly
		// null.
		if (dismissListener != null)
		{
			dismissListener.onDismiss(result);
		}
		super.dismiss();
	}

	@Override
	public ListView getListView()
	{
		return listView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		listView.setAdapter(adapter);
	}

	@Override
	public void show()
	{
		super.show();
	}
}
