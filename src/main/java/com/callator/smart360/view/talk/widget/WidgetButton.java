package com.callator.smart360.view.talk.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.callator.smart360.view.talk.WebViewActivity;
import com.almefen.assistant.main.R;

/**
 * WidgetButton define the user interface for a link: a button that opens the url in a web page.
 *
 * @see {@link WidgetRoot}
 */
public class WidgetButton extends WidgetRoot implements View.OnClickListener {

	private Context mContext;

	private String mUrl;

	/**
	 * @param view The widget_url layout view
	 * @param context The application context
	 * @param url The url opened by the button
	 */
	public WidgetButton(View view, Context context, String url) {
		super(view);
		mContext = context;
		mUrl = url;
		view.findViewById(R.id.widget_url_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mContext, WebViewActivity.class);
		intent.putExtra("mUrl", mUrl);
		mContext.startActivity(intent);
	}
}
