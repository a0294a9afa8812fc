package com.callator.smart360.view.talk;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callator.smart360.model.session.NormalXMPPPackage;
import com.callator.smart360.util.LogMgr;
import com.almefen.assistant.main.R;

import java.io.File;

/**
 * 本人发送的语音消息：显示录音时长，点击播放录音(同一时间只播放一条)。
 */
public class TalkSpeechView extends TalkImpView implements Smart360MediaPlayer.OnStopListener,
		MediaPlayer.OnCompletionListener {
	private static final String LOGTAG = "[TalkSpeechView]";
	/** 16kHz 16位单声道录音每秒的字节数 */
	private static final int BYTES_PER_SECOND = 32000;

	private Smart360MediaPlayer mPlayer;
	private String mSpeechContent = "";
	private String mSpeechPath = "";
	private ImageView mIcon;

	public TalkSpeechView(View view, TalkDirection d, Smart360MediaPlayer player, Handler handler,
			String id, NormalXMPPPackage pkg) {
		super(view, d, id, pkg, handler);
		mPlayer = player;
		mIcon = (ImageView) view.findViewById(R.id.talk_speech_icon);
		view.findViewById(R.id.talk_speech_right_main).setOnClickListener(this);
	}

	public void setSpeechContent(String content) {
		mSpeechContent = content;
	}

	public String getSpeechContent() {
		return mSpeechContent;
	}

	/**
	 * 设置录音路径并显示时长(不足1秒按1秒)
	 */
	public void setSpeechPath(String path) {
		mSpeechPath = path;
		long seconds = new File(path).length() / BYTES_PER_SECOND;
		if (seconds < 1) {
			seconds = 1;
		}
		TextView time = (TextView) getView().findViewById(R.id.talk_speech_time);
		time.setText(seconds + "\"");
	}

	public String getSpeechPath() {
		return mSpeechPath;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.talk_speech_right_main) {
			play();
		}
	}

	private void play() {
		try {
			// 停止正在播放的语音，其动画随之停止
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
			}
			mPlayer.reset();
			mPlayer.setDataSource(mSpeechPath);
			mPlayer.prepare();
			mPlayer.setOnStopListener(this);
			mPlayer.setOnCompletionListener(this);
			mPlayer.start();
			((AnimationDrawable) mIcon.getDrawable()).start();
		} catch (Exception e) {
			LogMgr.getInstance().e(LOGTAG, "Play failed: " + mSpeechPath);
		}
	}

	@Override
	public void onStop() {
		stopAnimation();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stopAnimation();
	}

	private void stopAnimation() {
		AnimationDrawable animation = (AnimationDrawable) mIcon.getDrawable();
		animation.stop();
		animation.selectDrawable(0);
	}
}
