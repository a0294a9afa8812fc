package com.callator.smart360.view.talk;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callator.smart360.model.session.NormalXMPPPackage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.almefen.assistant.main.R;

/**
 * 收到的图文混搭消息：文字与图片按顺序排列。
 */
public class TalkMixView extends TalkImpView {
	private Context mContext;
	private LinearLayout mBody;

	public TalkMixView(View view, TalkDirection d, Context context, Handler handler, String id,
			NormalXMPPPackage pkg) {
		super(view, d, id, pkg, handler);
		mContext = context;
		mBody = (LinearLayout) view.findViewById(R.id.talk_mix_body);
	}

	public void newText(String text) {
		TextView view = new TextView(mContext);
		view.setText(text);
		view.setTextColor(mContext.getResources().getColor(R.color.talk_text_black));
		mBody.addView(view);
	}

	public void newImage(String url) {
		ImageView view = new ImageView(mContext);
		view.setAdjustViewBounds(true);
		mBody.addView(view);
		ImageLoader.getInstance().displayImage(url, view);
	}
}
