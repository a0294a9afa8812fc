package com.callator.smart360.view.talk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.callator.smart360.model.session.NormalXMPPPackage;
import com.almefen.assistant.main.R;

/**
 * 文字消息(左侧收到、右侧发送)；链接模式下文字带下划线，点击后打开链接。
 */
public class TalkTextView extends TalkImpView {
	private Context mContext;
	private TextView mText;

	public TalkTextView(View view, TalkDirection d, Context context, Handler handler, String id,
			NormalXMPPPackage pkg) {
		super(view, d, id, pkg, handler);
		mContext = context;
		mText = (TextView) view.findViewById(R.id.talk_text_text);
	}

	public void setTextContent(String content) {
		mText.setText(content);
	}

	/**
	 * 链接模式：显示的文字即链接地址
	 */
	public void setUrlMode() {
		mText.setPaintFlags(mText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		mText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.talk_text_text) {
			Intent intent = new Intent(mContext, WebViewActivity.class);
			intent.putExtra("mUrl", mText.getText().toString());
			mContext.startActivity(intent);
		}
	}
}
