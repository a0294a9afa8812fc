package com.callator.voiceassistant.semanteme.command;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sollevex.map.info.HotelInfo;

/**
 * Says the details of the hotel asked about (what 1, the service's answer): its name, address,
 * phone and description; that they can't be had when the answer is missing.
 */
final class HotelInfoHandler extends Handler {
	private final CommandHotelInfo mCommand;

	HotelInfoHandler(CommandHotelInfo command) {
		super(Looper.getMainLooper());
		mCommand = command;
	}

	@Override
	public void handleMessage(Message msg) {
		HotelInfo hotel;
		try {
			hotel = msg.obj == null ? null : new Gson().fromJson((String) msg.obj, HotelInfo.class);
		} catch (JsonParseException e) {
			hotel = null;
		}
		if (hotel == null || hotel.getName() == null) {
			mCommand.sendAnswerSession("当前网络不稳定，请稍候再试");
		} else {
			mCommand.sendAnswerSession(hotel.getName() + "，地址：" + hotel.getAddress() + "，电话：" + hotel.getPhone() + "。"
					+ hotel.getDescription());
		}
	}
}
