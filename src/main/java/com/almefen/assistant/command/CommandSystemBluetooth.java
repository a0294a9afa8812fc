/*
 * Voice command that turns the default Bluetooth adapter on or off according to the first command
 * argument and speaks a confirmation. Only the CommandArgs constructor reads that argument. The
 * other constructors leave state empty, so excute then changes nothing and answers nothing before
 * returning super.excute().
 */
package com.almefen.assistant.command;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;

import com.base.command.CommandArgs;

import java.util.regex.Matcher;

/**
 * \file CommandSystemBluetooth.java 
 * \brief 打开或关闭蓝牙
 */
public class CommandSystemBluetooth extends VoiceCommand{
	/**
	 * 命令参数："1" 开启，"0" 关闭
	 */
	private String state = "";
	/**
	 * @param index 命令序号
	 * @param mainHandler Handler
	 * @param context 上下文
	 * @param commandInfo 参数封装类
	 */
	public CommandSystemBluetooth(int index,Handler mainHandler, Context context,
			CommandArgs commandInfo) {
		super(index,mainHandler,context,commandInfo);
		// Parameter 0 must be "1" (on) or "0" (off) for excute to act; any other value leaves
		// Bluetooth untouched and sends no answer.
		this.state = commandInfo.getParam(0); //获取对应的参数
	}
	
	public CommandSystemBluetooth(String method,int index,Handler mainHandler, Context context,
			String commandText) {
		super("CommandSystemBluetooth", index,mainHandler,context);
	}
	
	public CommandSystemBluetooth(String method,int index,Handler mainHandler, Context context,
			Matcher matcher) {
		super("CommandSystemBluetooth", index,mainHandler,context);
	}
	
	public CommandSystemBluetooth(String method,int index,Matcher matcher,Handler mainHandler,
			Context context,boolean needStrict) {
		super("CommandSystemBluetooth", index,matcher,mainHandler,context,needStrict);
	}
	@Override
	public VoiceCommand excute() {
		String answer = "";
		//根据参数作出不同的动作
		if (this.state.equals("1")) {
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (!mBluetoothAdapter.isEnabled()) {
				mBluetoothAdapter.enable();
			}
			answer = "蓝牙已经开启";
			this.sendAnswerSession(answer);
		}
		else if (this.state.equals("0")) {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter.isEnabled()) {
            	mBluetoothAdapter.disable();
            }
            answer = "蓝牙已经关闭";
			this.sendAnswerSession(answer);
		}
		return super.excute();
	}
}
