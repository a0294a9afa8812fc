/*
 * Confirmation dialog for resending a chat message. show(TalkImpView) records which message row it
 * is for. The confirm button posts MESSAGE_ON_MSG_RESEND_CONFIRMED, with that row as msg.obj, to
 * the handler given at construction; cancel only dismisses.
 */
package com.callator.smart360.view.talk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.callator.smart360.base.BaseActivity;
import com.almefen.assistant.main.R;

public class ResendMsgDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private Handler talkHandler;
	private TalkImpView impView;
	
	public ResendMsgDialog(Context context, Handler handler) {
		super(context, R.style.MyDialog);
		mContext = context;
		talkHandler =handler;
	}
	
	public void show(TalkImpView impV) {
		super.show();
		// impView is set after super.show(), but it is read only on a button click, which comes
		// later.
		impView = impV;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_resend_message);
		
		LinearLayout mainLayout = (LinearLayout)findViewById(R.id.dialog_resend_confirm_main_layout);
		
		ViewGroup.LayoutParams lp = mainLayout.getLayoutParams();
		// Width is 504/720 of the screen, e.g. 756 px on a 1080 px screen; the context must be a
		// BaseActivity or this cast fails.
		lp.width = ((BaseActivity)mContext).getScreenWidthPx() * 504 / 720;
		mainLayout.setLayoutParams(lp);
		
		findViewById(R.id.dialog_resend_confirm_btn).setOnClickListener(this);
		findViewById(R.id.dialog_resend_cancel_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_resend_confirm_btn:
			Message msg = new Message();
			msg.what = TalkActivity.MESSAGE_ON_MSG_RESEND_CONFIRMED;
			msg.obj = impView;
			talkHandler.sendMessage(msg);
			dismiss();
			break;
		case R.id.dialog_resend_cancel_btn:
			dismiss();
			break;
		default:
			break;
		}
	}

}
