package com.norbevik.iengine;

import android.net.Uri;

/**
 * One request to an engine: the id of the conversation it belongs to, and its parameters
 * (app_id, session_type, session_id ...), given as a query string "app_id=1&session_id=2".
 */
public class RequestParams {

	private String mId;
	private Uri mParams;

	public RequestParams(String id, String params) {
		mId = id;
		mParams = Uri.parse("?" + (params == null ? "" : params));
	}

	public String getId() {
		return mId;
	}

	/**
	 * Null when the parameter is not given.
	 */
	public String getParam(String name) {
		return mParams.getQueryParameter(name);
	}
}
