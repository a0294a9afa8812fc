/*
 * Plays a media item on a background thread started by execute, which hands this command to
 * PlayMediaTask and returns at once. playMedia uses mMediaList, mediaUtil and mAdapter, which this
 * class never assigns, so they must be set before it runs. It selects the item, trims the list to
 * the video or non-video part, stops any music player through a broadcast, and opens the matching
 * player widget.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;
import android.content.Intent;

import com.base.command.CommandArguments;
import com.callator.base.inf.parse.IVoiceCommand;
import com.almefen.assistant.main.music.MediaAdapter;
import com.almefen.assistant.main.music.MediaInfoList;
import com.almefen.assistant.main.music.MediaUtil;

import java.util.HashMap;
import java.util.Map;

public class CommandPlayMedia extends AbstractVoiceCommand {
	CommandArguments mCommandInfo;

	MediaInfoList mMediaList;

	MediaUtil mediaUtil;
	MediaAdapter mAdapter;

	public CommandPlayMedia(Context context, CommandArguments commandInfo) {
		super(context, commandInfo, "CommandPlayMedia");
		mCommandInfo = commandInfo;
	}

	final void playMedia(int index) {

		mMediaList.setCurrentIndex(index);

		if (mediaUtil.isAvailable() && mediaUtil.getCount() > 0) {
			// The current item's kind decides which side of mediaUtil.getCount() is kept; with a
			// count of 5 and a list size of 8, a video passes (5, 8) and any other item passes (0,
			// 5).
			if (mMediaList.getCurrent().isVideo)
				mMediaList.keepRange(mediaUtil.getCount(), mMediaList.size());
			else
				mMediaList.keepRange(0, mediaUtil.getCount());

			mAdapter.notifyDataSetChanged();
		}

		Map<String, Object> args = new HashMap<String, Object>();
		args.put("list", mMediaList);

		Intent mIntent = new Intent();
		// The exit broadcast goes out before the new widget is sent, so a running music player is
		// told to stop first.
		mIntent.setAction("PKEY_MUSIC_EXIT");
		mBaseContext.getContext().sendBroadcast(mIntent);

		if(mMediaList.getCurrent().isVideo)
			sendWidget("WidgetMoviePlayer", args);
		else
			sendWidget("WidgetMusicPlayer", args); 
	}

	@Override
	public IVoiceCommand execute() {
		// execute returns null right away, so the player widget appears later, whenever
		// PlayMediaTask finishes.
		Thread fetchThread = new Thread(new PlayMediaTask(this));
		fetchThread.start();

		return null;
	}

}
