package com.callator.smart360.view.talk;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.callator.smart360.model.session.NormalXMPPPackage;
import com.almefen.assistant.main.R;

/**
 * 按消息类型生成聊天页面中的消息View。
 */
public class TalkListViewFactory {

	public enum TalkType {
		TALK_TEXT_LEFT, // 收到的文字
		TALK_TEXT_RIGHT, // 发送的文字
		TALK_IMAGE_RIGHT, // 发送的图片
		TALK_IMAGE_CONFIRM, // 收到的图片，带满意/不满意按钮
		TALK_SPEECH_RIGHT, // 发送的语音
		TALK_MIX_LEFT, // 收到的图文混搭
		TALK_BLOCK_POSITION, // 定位卡片
	}

	private Context mContext;
	private LayoutInflater mInflater;
	private Smart360MediaPlayer mPlayer;

	public TalkListViewFactory(Context context, Smart360MediaPlayer player) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mPlayer = player;
	}

	/**
	 * @param handler 聊天页面的Handler，消息View经它通知页面
	 * @param id 消息id(包序号)
	 * @param pkg 发送的消息包，收到的消息为null
	 */
	public TalkImpView getView(TalkType type, Handler handler, String id, NormalXMPPPackage pkg) {
		View view;
		switch (type) {
		case TALK_TEXT_LEFT:
			view = mInflater.inflate(R.layout.talk_text_left, null);
			return new TalkTextView(view, TalkDirection.LEFT, mContext, handler, id, pkg);
		case TALK_TEXT_RIGHT:
			view = mInflater.inflate(R.layout.talk_text_right, null);
			return new TalkTextView(view, TalkDirection.RIGHT, mContext, handler, id, pkg);
		case TALK_IMAGE_RIGHT:
			view = mInflater.inflate(R.layout.talk_image_right, null);
			return new TalkImageView(view, TalkDirection.RIGHT, handler, id, pkg);
		case TALK_IMAGE_CONFIRM:
			view = mInflater.inflate(R.layout.talk_image_confirm, null);
			return new TalkImageConfirmView(view, TalkDirection.LEFT, mContext, handler, id, pkg);
		case TALK_SPEECH_RIGHT:
			view = mInflater.inflate(R.layout.talk_speech_right, null);
			return new TalkSpeechView(view, TalkDirection.RIGHT, mPlayer, handler, id, pkg);
		case TALK_MIX_LEFT:
			view = mInflater.inflate(R.layout.talk_mix_left, null);
			return new TalkMixView(view, TalkDirection.LEFT, mContext, handler, id, pkg);
		case TALK_BLOCK_POSITION:
			view = mInflater.inflate(R.layout.talk_block_position, null);
			return new TalkBlockPositionView(view, TalkDirection.LEFT, id, pkg, handler);
		default:
			return null;
		}
	}
}
