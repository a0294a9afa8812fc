/*
 * Confirmation widget for placing a phone call to the number passed under the "number" parameter.
 * The constructor marks the widget for removal in the next session and for not clearing earlier
 * widgets, then binds the confirm and cancel buttons to listeners that call confirm and cancel.
 * confirm dials through CallPhone, answers with a spoken message on result -1 or -2, and otherwise
 * destroys the widget. Both paths then remove the recognise listener.
 */
package com.callator.voiceassistant.ui.widget;

import android.content.Context;
import android.widget.Button;

import com.callator.base.contacts.CallPhone;
import com.almefen.assistant.main.R;

import java.util.Map;

public class WidgetOpera extends AbstractVoiceWidget {
	private Button mConfirmButton;
	private Button mCancelButton;
	/**
	 * Stays empty when no params are given.
	 */
	String mPhoneNUumber = "";

	public void init() {
		mConfirmButton = (Button) findViewById(R.id.confirm);
		mCancelButton = (Button) findViewById(R.id.cancel);
		mConfirmButton.setOnClickListener(new ConfirmClickListener2(this));
		mCancelButton.setOnClickListener(new CancelClickListener2(this));
	}

	public WidgetOpera(Context context, Map<String, Object> params) {
		super(context, R.layout.widget_contacts_opera);
		mIsDelateInNextSession = true;
		mIsClearPre = false;
		if (params != null) {
			mPhoneNUumber = (String) params.get("number");
		}
		init();
	}

	/**
	 * Dials the argument, which shadows the field of the same name.
	 */
	public void confirm(String mPhoneNUumber) {
		int result = CallPhone.call(mPhoneNUumber, this.getContext());
		// Result -1 and -2 each get their own spoken reply and keep the widget open; any other
		// result closes it.
		if (result == -1) {
			sendAnswerSession("电话号码无效，请检查后再试！");
		} else if (result == -2) {
			sendAnswerSession("无法拨打电话，请稍后再试！");
		} else {
			destory();
		}
		// Runs on every outcome, so speech recognition no longer reaches this widget after a
		// confirm attempt.
		setRecogniseListener(null);
	}

	public void cancel() {
		// Closes the widget first, then speaks that the dialing state has been closed.
		destory();
		sendAnswerSession("拨号状态已经关闭");
		setRecogniseListener(null);
	}

	@Override
	protected void initHeader() {

	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void findViewAndAddListener() {
	}

	@Override
	protected void setAnimation() {
		setShowAnimation(R.anim.scale_out);
		setDestroyAnimation(R.anim.scale_in);
	}
}
