/*
 * Shows a search box prefilled with the recognised question and, when the button is tapped, opens
 * WebActivity on a search URL built by getDefaultSearchUrl from the box's current text. The
 * constructor reads params directly, so params must not be null, and it uses the views found in
 * findViewAndAddListener right after the base constructor returns.
 */
package com.callator.voiceassistant.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.almefen.assistant.main.R;
import com.almefen.assistant.main.activity.WebActivity;

import java.util.Map;

public class WidgetSearch extends AbstractCustomWidget {

	EditText mEtSearchContent;
	private ImageButton mBtnSearch;
	private String mContent;
	Toast mToast;

	public WidgetSearch(Context context, Map<String, Object> params) {
		super(context, R.layout.widget_search, params);
		mContent = (String) params.get("GKEY_OBJ_SEARCH_QUESTION_CONTENT");
		mEtSearchContent.setText(mContent);
		mBtnSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String details = mEtSearchContent.getText().toString();
				jumpToWebActivity(details);
			}
		});
	}

	/**
	 * Receives the box's text at tap time, so edits made by the user replace the original
	 * question.
	 */
	final void jumpToWebActivity(String details)
	{
		String url = getDefaultSearchUrl(details);
		Intent intent = new Intent(mContext, WebActivity.class);
		intent.putExtra("EKEY_OPEN_URL", url);
		mContext.startActivity(intent);
	}

	
	@Override
	protected void initViews() {

	}

	@Override
	protected void findViewAndAddListener() {
		mEtSearchContent = (EditText) findViewById(R.id.search_content);
		mBtnSearch = (ImageButton) findViewById(R.id.search_btn);
	}

	@Override
	protected void setAnimation() {

	}

	@Override
	protected void initHeader() {

	}

}
