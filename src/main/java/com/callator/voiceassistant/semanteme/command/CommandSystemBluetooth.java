/*
 * Turns the default Bluetooth adapter on for argument "1" or off for "0" and speaks a
 * confirmation; any other argument does nothing.
 */
package com.callator.voiceassistant.semanteme.command;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.base.command.CommandArguments;
import com.callator.base.inf.parse.IVoiceCommand;

public class CommandSystemBluetooth extends AbstractVoiceCommand {
	private String argIsOpenBluetooth = "";

	public CommandSystemBluetooth(Context context, CommandArguments args) {
		super(context, args, "CommandSystemBluetooth");
		// Read without a null check on args, unlike CommandSendSms.
		argIsOpenBluetooth = args.getArgument(0);
	}

	private void closeBluetooth() {
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		// Disables the adapter only when it is on, but the confirmation is spoken either way.
		if (bluetooth.isEnabled()) {
			bluetooth.disable();
		}
		sendAnswerSession("蓝牙已经关闭");
	}

	private void openBluetooth() {
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		if (!bluetooth.isEnabled()) {
			bluetooth.enable();
		}
		sendAnswerSession("蓝牙已经开启");
	}

	@Override
	public IVoiceCommand execute() {
		if (argIsOpenBluetooth.equals("1"))
			openBluetooth();
		else if (argIsOpenBluetooth.equals("0"))
			closeBluetooth();
		return null;
	}

}
