/*
 * Voice command that steps screen brightness up or down by 20 on the 0 to 255 scale, chosen by the
 * first command argument. excute reads the current level through getBrightness, which may first
 * switch the device from automatic to manual brightness. It then computes the new level, speaks a
 * reply and requests the change by broadcast through setBrightness. Only the CommandArgs
 * constructor sets state; with the other constructors excute only calls super.excute().
 */
package com.almefen.assistant.command;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;

import com.base.command.CommandArgs;
import com.base.log.ErrorLogger;

import java.util.regex.Matcher;

/**
 * \file CommandSystemScreenBrightness.java 
 * \brief 调节屏幕亮度
 */
public class CommandSystemScreenBrightness extends VoiceCommand{
	
	private String state = "";
	
	public CommandSystemScreenBrightness(int index,Handler mainHandler, Context context,
			CommandArgs commandInfo) {
		super(index,mainHandler,context,commandInfo);
		this.state = commandInfo.getParam(0);
	}
	
	public CommandSystemScreenBrightness(String method,int index,Handler mainHandler, Context context,
			String commandText) {
		super("CommandSystemScreenBrightness", index,mainHandler,context);
	}
	
	public CommandSystemScreenBrightness(String method,int index,Handler mainHandler, Context context,
			Matcher matcher) {
		super("CommandSystemScreenBrightness", index,mainHandler,context);
	}
	
	public CommandSystemScreenBrightness(String method,int index,Matcher matcher,Handler mainHandler,
			Context context,boolean needStrict) {
		super("CommandSystemScreenBrightness", index,matcher,mainHandler,context,needStrict);
	}
	
	//获得亮度值
	private int getBrightness() throws Settings.SettingNotFoundException {
		ContentResolver contentResolver = this.getContext().getContentResolver();
		int brightness = 0;
		// Reading the mode can throw SettingNotFoundException, which propagates to excute; there
		// it is logged and the level stays 0, so "brighter" then asks for 20.
		if (android.provider.Settings.System.getInt(contentResolver,
				android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE) == android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
			// 若开启了自动调节亮度，则改为手动调节，亮度按30计
			android.provider.Settings.System.putInt(contentResolver,
					android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
					android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			// After leaving automatic mode the stored level is not read; 30 is used as the
			// starting point, so "brighter" asks for 50 and "darker" reports the minimum.
			brightness = 30;
		} else {
			try {
				brightness = android.provider.Settings.System.getInt(
						contentResolver,
						android.provider.Settings.System.SCREEN_BRIGHTNESS);
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
		}
		return brightness;
	}
	//调节亮度
	private void setBrightness(int bright) {
		Intent intent = new Intent();
		// Nothing here writes the brightness setting; the broadcast carries the level as the int
		// extra "screen_brightness" on this custom action.
		intent.setAction("AKEY_RESET_SCREEN_LIGHTNESS");
		intent.putExtra("screen_brightness", bright);
		getContext().sendBroadcast(intent);
	}
	
	@Override
	public VoiceCommand excute() {
		String answer = "";
		int current = 0;
		if (this.state.equals("1")) {
			try {
				current = this.getBrightness();
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
			// Only exactly 255 counts as the maximum; otherwise 20 is added and capped, so 240
			// becomes 260 and is clamped to 255.
			if (current==255) {
				this.setBrightness(255);
				answer = "当前已经是屏幕最大亮度";
				this.sendAnswerSession(answer);
			}else {
				current += 20;
				if (current >= 255) {
					current = 255;
				}
				answer = "已为您调节屏幕亮度。";
				this.sendAnswerSession(answer);
				this.setBrightness(current);
			}
		}
		else if (this.state.equals("0")) {
			int current2 = 0;
			try {
				current2 = this.getBrightness();
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
			// At or below 30 the level is reset to 30 and reported as the minimum; above 30, 20 is
			// taken off with a floor of 0, so 100 becomes 80.
			if (current2 <= 30) {
				this.setBrightness(30);
				answer = "当前已经是屏幕最低亮度";
				this.sendAnswerSession(answer);
			}else {
				current2 -= 20;
				if (current2 < 0) {
					current2 = 0;
				}
				answer = "已为您调节屏幕亮度。";
				this.sendAnswerSession(answer);
				this.setBrightness(current2);
			}
		}
		return super.excute();
	}
}
