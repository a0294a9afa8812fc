package com.callator.smart360.view.talk;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.callator.smart360.Smart360Application;
import com.almefen.assistant.main.R;

/**
 * 聊天页面中间的提示(消息时间、"以上是历史记录"等)。
 */
public class TalkTipView {
	private View mView;

	public TalkTipView(String content) {
		mView = LayoutInflater.from(Smart360Application.getInstance()).inflate(R.layout.talk_tip, null);
		TextView text = (TextView) mView.findViewById(R.id.talk_tip_text);
		text.setText(content);
	}

	public View getView() {
		return mView;
	}
}
