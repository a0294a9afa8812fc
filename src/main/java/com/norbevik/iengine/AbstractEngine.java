package com.norbevik.iengine;

import android.content.Context;

import com.base.command.CommandArguments;
import com.base.f.ChannelHandler;
import com.callator.base.common.utl.BaseContext;
import com.callator.base.umeng.OnlineConfigurationUtil;

import java.net.URLEncoder;

/**
 * An engine turns a text into CommandArguments: input(text, id) parses it with the parameters set
 * by setAdditionalParams and hands the result (null when it made none) to the listener.
 */
public abstract class AbstractEngine implements IEngine {

	protected Context mContext;
	private BaseContext mBaseContext;
	private String mAdditional = "";
	private ChannelHandler mListener;

	public AbstractEngine(Context context) {
		mContext = context;
		mBaseContext = new BaseContext(context);
	}

	abstract CommandArguments parse(String text, RequestParams params);

	@Override
	public void input(String text, String id) {
		CommandArguments args = parse(text, new RequestParams(id, mAdditional));
		if (mListener != null) {
			mListener.onDataReceived(args);
		}
	}

	@Override
	public void setAdditionalParams(String addition) {
		mAdditional = addition == null ? "" : addition;
	}

	@Override
	public void setOnDataReceivedListener(ChannelHandler listener) {
		mListener = listener;
	}

	@Override
	public ChannelHandler getOnDataReceivedListener() {
		return mListener;
	}

	/**
	 * The upload address of a text (the online parameter uploadUrl), with the text and the
	 * request's parameters; null when no upload address is known.
	 */
	protected String makeUrl(String text) {
		String base = new OnlineConfigurationUtil(mContext).getOnLineParam("uploadUrl");
		if (base == null || "".equals(base)) {
			return null;
		}
		try {
			String url = base + (base.contains("?") ? "&" : "?") + "text=" + URLEncoder.encode(text, "utf-8");
			return "".equals(mAdditional) ? url : url + "&" + mAdditional;
		} catch (Exception e) {
			return null;
		}
	}

	protected Object getGlobalObject(String key) {
		return mBaseContext.getGlobalObject(key);
	}

	protected void setGlobalObject(String key, Object value) {
		mBaseContext.setGlobalObject(key, value);
	}
}
