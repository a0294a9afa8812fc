/*
 * Maps a sentence about Bluetooth to an on/off argument. parser tests each open pattern, then each
 * close pattern, against the whole matched text. It returns "1" for open, "0" for close, or null
 * when nothing matches.
 */
package com.norbevik.command;

import com.base.command.CommandArguments;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommandSystemBluetooth extends AbstractCommandParser {

	private String mRecContent;

	// 打开蓝牙指令识别模式
	private static final Pattern open_blue_tooth[] = {
			// 打开蓝牙
			Pattern.compile(".*打开蓝牙.*"), Pattern.compile(".*启动蓝牙.*"),
			Pattern.compile(".*开启蓝牙.*"), Pattern.compile(".*蓝牙打开.*"),
			Pattern.compile(".*蓝牙启动.*"), Pattern.compile(".*蓝牙开启.*") };

	// 关闭蓝牙指令识别模式
	private static final Pattern close_blue_tooth[] = {
			// 关闭蓝牙
			Pattern.compile(".*关闭蓝牙.*"), Pattern.compile(".*关掉蓝牙.*"),
			Pattern.compile(".*关上蓝牙.*"), Pattern.compile(".*蓝牙关闭.*"),
			Pattern.compile(".*蓝牙关掉.*"), Pattern.compile(".*蓝牙关上.*") };

	// 指令识别模式组
	private static Pattern patterns[][] = { open_blue_tooth, close_blue_tooth };

	// 蓝牙开启关闭映射
	private static final String OPEN_BLUETOOTH = "1";
	/**
	 * pattersMapping[i] is the value for pattern group patterns[i], so the two arrays must keep
	 * the same order.
	 */
	private static final String CLOSE_BLUETOOTH = "0";
	// 指令模式映射
	private static String pattersMapping[] = { OPEN_BLUETOOTH,
			CLOSE_BLUETOOTH };

	public CommandSystemBluetooth(Matcher m) {
		super("CommandSystemBluetooth", m);
		mRecContent = m.group();
	}

	@Override
	public CommandArguments parser() {
		// Open patterns are checked first, so a sentence containing both 打开蓝牙 and 关闭蓝牙 yields "1".
		for (int i = 0; i < patterns.length; i++) {
			Pattern[] p = patterns[i];
			for (int k = 0; k < p.length; k++) {
				// matches() needs the whole text to match; the leading and trailing .* let the
				// phrase sit anywhere in it.
				Matcher m = p[k].matcher(mRecContent);
				if (m.matches()) {
					CommandArguments argu = new CommandArguments();
					argu.commandName = "CommandSystemBluetooth";
					argu.addArgument(pattersMapping[i]);
					return argu;
				}
			}
		}
		return null;
	}

}
