package com.callator.smart360.view.talk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.callator.smart360.model.session.NormalXMPPPackage;
import com.almefen.assistant.main.R;

/**
 * 聊天页面中的一条消息：消息的View、id(包序号)、消息包和发送状态。
 * <p>
 * View以id为tag，回执和发送失败按它找到这条消息；点击发送失败图标时把自己交给聊天页面(重发确认)。
 * 状态：11 服务器已收到，12 发送中，13 收到的消息，14 发送失败，15 文件已上传，16 文件上传失败。
 * </p>
 */
public abstract class TalkImpView implements View.OnClickListener {
	/** 重发后等待回执的时间 */
	private static final long RESEND_TIMEOUT = 30000;

	private View mView;
	private NormalXMPPPackage mPkg;
	private int mStatus = 0;
	protected Handler talkHandler;

	/**
	 * @param d 消息所在的一侧，由TalkListViewFactory按它选好布局
	 */
	public TalkImpView(View view, TalkDirection d, String id, NormalXMPPPackage pkg, Handler handler) {
		mView = view;
		mPkg = pkg;
		talkHandler = handler;
		view.setTag(id);
		View failed = view.findViewById(R.id.talk_status_failed);
		if (failed != null) {
			failed.setOnClickListener(this);
		}
	}

	public View getView() {
		return mView;
	}

	public NormalXMPPPackage getPkg() {
		return mPkg;
	}

	public void setPkg(NormalXMPPPackage pkg) {
		mPkg = pkg;
	}

	/**
	 * 只记录状态(可在工作线程调用)，显示由聊天页面处理。
	 */
	public void setStatus(int status) {
		mStatus = status;
	}

	public int getStatus() {
		return mStatus;
	}

	/**
	 * 重发时调用：显示发送中，超时后仍在发送中(未收到回执)则显示发送失败图标。
	 */
	public void setTimer() {
		final View sending = mView.findViewById(R.id.talk_status_sending);
		final View failed = mView.findViewById(R.id.talk_status_failed);
		if (sending == null || failed == null) {
			return;
		}
		sending.setVisibility(View.VISIBLE);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (sending.getVisibility() == View.VISIBLE) {
					failed.setVisibility(View.VISIBLE);
				}
			}
		}, RESEND_TIMEOUT);
	}

	/**
	 * 背景图按消息内容调整大小的子类重写此方法。
	 */
	protected void resizeBackground() {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.talk_status_failed && talkHandler != null) {
			Message msg = new Message();
			msg.what = TalkActivity.MESSAGE_ON_MSG_RESEND;
			msg.obj = this;
			talkHandler.sendMessage(msg);
		}
	}
}
