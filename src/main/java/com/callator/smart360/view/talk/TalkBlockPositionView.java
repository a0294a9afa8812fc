/*
 * Chat row for a position block; a tap on the row itself posts MESSAGE_ON_MSG_POSITIONING_CLICKED
 * to the chat handler.
 */
package com.callator.smart360.view.talk;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.callator.smart360.model.session.NormalXMPPPackage;

public class TalkBlockPositionView extends TalkImpView {
	private Handler talkHandler;
	public TalkBlockPositionView(View v, TalkDirection d, String id, NormalXMPPPackage pkg, Handler handler)
	{
		super(v, d, id, pkg, handler);
		this.getView().setOnClickListener(this);
		this.talkHandler = handler;
	}

	/**
	 * Left empty, so this row keeps its background as laid out.
	 */
	@Override
	protected void resizeBackground()
	{
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The id check limits the message to taps on the row view, and runs after the base class
		// has handled the click.
		if (v.getId() == this.getView().getId() && talkHandler != null) {
			Message msg = new Message();
			msg.what = TalkActivity.MESSAGE_ON_MSG_POSITIONING_CLICKED;
			talkHandler.sendMessage(msg);
		}
	}
}
