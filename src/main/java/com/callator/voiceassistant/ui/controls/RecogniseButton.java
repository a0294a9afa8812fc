package com.callator.voiceassistant.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.callator.base.inf.recognise.IRecogniseDlg;
import com.almefen.assistant.main.R;

/**
 * The main screen's record button. It shows the recogniser's state: ready, or pressed while the
 * recogniser listens or works.
 */
public class RecogniseButton extends ImageView implements IRecogniseDlg {

	private int mState = RECOGNISE_STATE_NORMAL;

	public RecogniseButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setImageResource(R.drawable.recog_ready);
	}

	@Override
	public int getState() {
		return mState;
	}

	@Override
	public void updateState(int state, Object data) {
		mState = state;
		boolean busy = state == BUTTON_STATE_PRESSED || state == RECOGNISE_STATE_RECONISING
				|| state == RECOGNISE_STATE_VOICE_LEVEL_CHANGE;
		setImageResource(busy ? R.drawable.recog_depressed : R.drawable.recog_ready);
	}
}
