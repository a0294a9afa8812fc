package com.callator.voiceassistant.semanteme.command;

import com.base.command.CommandArguments;
import com.almefen.assistant.main.music.MediaAdapter;
import com.almefen.assistant.main.music.MediaInfoList;
import com.almefen.assistant.main.music.MediaUtil;

import java.util.Random;

/**
 * Off the main thread: finds on the phone what the sentence asks to play and plays it through the
 * command, or answers why it can't. The arguments are the parser's: 0 the kind ("0" a song, "1" a
 * video), 1 the title, 2 the singer, 3 "1" to pick one at random.
 */
final class PlayMediaTask implements Runnable {
	private final CommandPlayMedia mCommand;

	PlayMediaTask(CommandPlayMedia command) {
		mCommand = command;
	}

	@Override
	public void run() {
		MediaUtil util = new MediaUtil(mCommand.getContext());
		MediaInfoList list = find(util, mCommand.mCommandInfo);
		if (list == null) {
			mCommand.sendAnswerSession(refusal(util, mCommand.mCommandInfo));
			return;
		}
		mCommand.mMediaList = list;
		mCommand.mediaUtil = util;
		mCommand.mAdapter = new MediaAdapter(mCommand.getContext(), list);
		mCommand.playMedia(list.getCurrentIndex());
	}

	/**
	 * The phone's songs, then videos, that match the title and singer, its current item the first of
	 * the kind asked for (or one of them at random); null when there is none of that kind or no
	 * storage.
	 */
	static MediaInfoList find(MediaUtil util, CommandArguments args) {
		if (!util.isAvailable()) {
			return null;
		}
		MediaInfoList list = util.search(args.getString(1), args.getString(2));
		boolean video = "1".equals(args.getString(0));
		int from = video ? util.getCount() : 0;
		int to = video ? list.size() : util.getCount();
		if (from >= to) {
			return null;
		}
		list.setCurrentIndex("1".equals(args.getString(3)) ? from + new Random().nextInt(to - from) : from);
		return list;
	}

	/** Why find found nothing to play. */
	static String refusal(MediaUtil util, CommandArguments args) {
		if (!util.isAvailable()) {
			return "主人，SD卡不存在，不能播放歌曲";
		}
		return "1".equals(args.getString(0)) ? "亲，没有在手机里找到视频哦。" : "亲，对不起，暂时找不到你要的歌哦";
	}
}
