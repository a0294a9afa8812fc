/*
 * Handles a set of built-in voice requests: opening reminders, closing the assistant, telling the
 * time or date, simple arithmetic and volume changes, with some requests handed on to CommandChat.
 * The Matcher constructor keeps the full matched text, drops "。", and adds the pattern groups in a
 * fixed order. excute then tries each group's patterns in turn and uses the index of the group
 * holding the first match as its case number. The order of patternGroups and the case labels
 * therefore have to change together. excute returns a CommandChat for hand-offs and null
 * otherwise.
 */
package com.almefen.assistant.command;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;

import com.baidu.mapapi.MKSearch;
import com.almefen.assistant.parser.ChineseNumberParser;
import com.almefen.common.util.Logger;
import com.almefen.common.util.TimeUtil;
import com.example.remind.view.RemindMainActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommandSepcial extends VoiceCommand {
	private static final Set<String> whitelistedPackages = new HashSet<String>();
	private String input;
	// 定义多组正则表达式
	private ArrayList<Pattern[]> patternGroups = new ArrayList<Pattern[]>();
	MKSearch search = new MKSearch();
	// 查询备忘录正则
	private Pattern[] reminderPatterns = {
			Pattern.compile("(.*)(查看备忘录)(.*)?"),
			Pattern.compile("(.*)(查看备忘)(.*)?"),
			Pattern.compile("(.*)(查看提醒)(.*)?"),
			Pattern.compile("(.*)(我的备忘)(.*)?"),
			Pattern.compile("(.*)(查询备忘)(.*)?"),
			Pattern.compile("(.*)(管理备忘)(.*)?"),
			Pattern.compile("(.*)(整理备忘)(.*)?") };
	// 清空备忘录正则
	private Pattern[] deleteReminderPatterns = { Pattern
			.compile("(.*)(清空|清除|清掉|删除|删掉)(.*)(备忘|提醒)(.*)?") };
	// 退出正则
	private Pattern[] exitPatterns = { Pattern.compile("(.*)(退出智能360)(.*)?"),
			Pattern.compile("(.*)(关闭智能360)(.*)?"),
			Pattern.compile("(.*)(退出语音助理)(.*)?"),
			Pattern.compile("(.*)(关闭语音助理)(.*)?"),
			Pattern.compile("(.*)(退出你)(.*)?"),
			Pattern.compile("(.*)(关闭你)(.*)?"),
			Pattern.compile("(.*)(退出助理)(.*)?"),
			Pattern.compile("(.*)(关闭助理)(.*)?"),
			Pattern.compile("(.*)(退出智能助理)(.*)?"),
			Pattern.compile("(.*)(关闭智能助理)(.*)?"),
			Pattern.compile("(.*)(退出)(.*)?"), Pattern.compile("(.*)(关闭)(.*)?"),
			Pattern.compile("(.*)(拜拜|再见|明天见|先退下)(.*)?") };
	// 清除进程正则
	private Pattern[] killProcessPatterns = { Pattern
			.compile("(.*)(删除|关闭|清空|清理|清除|清掉)(进程|内存|服务)(.*)?") };
	// 时间正则
	private Pattern[] timePatterns = { Pattern.compile("(.*)(现在几点)(.*)?"),
			Pattern.compile("(.*)(现在什么时间)(.*)?"),
			Pattern.compile("(.*)(现在什么时候)(.*)?"),
			Pattern.compile("(.*)(现在时间)(.*)?"),
			Pattern.compile("(.*)(现在的时间)(.*)?") };
	// 计算正则
	private Pattern[] calcPatterns = {
			Pattern.compile("(.*)([0123456789一二三四五六七八九十零两]+)"
					+ "(加|\\+)([0123456789一二三四五六七八九十零两]+)(.*)?"),
			Pattern.compile("(.*)([0123456789一二三四五六七八九十零两]+)"
					+ "(减|-)([0123456789一二三四五六七八九十零两]+)(.*)?"),
			Pattern.compile("(.*)([0123456789一二三四五六七八九十零两]+)"
					+ "(乘以|乘|\\*)([0123456789一二三四五六七八九十零两]+)(.*)?"),
			Pattern.compile("(.*)([0123456789一二三四五六七八九十零两]+)"
					+ "(除以|除)([0123456789一二三四五六七八九十零两]+)(.*)?") };
	// 日历正则
	private Pattern[] datePatterns = { Pattern.compile("(.*)(星期几)(.*)?"),
			Pattern.compile("(.*)(几号)(.*)?"),
			Pattern.compile("(.*)(周几)(.*)?"), Pattern.compile("(.*)(日期)(.*)?"),
			Pattern.compile("(.*)(什么日子)(.*)?"),
			Pattern.compile("(.*)(农历)(.*)?") };
	// 增加音量
	private Pattern[] volumeUpPatterns = {
			Pattern.compile("(.*)(升高|调高|调大|加大)(.*)?"),
			Pattern.compile("(.*)(音量大)(.*)?"),
			Pattern.compile("(.*)(大声点)(.*)?") };
	// 降低音量
	private Pattern[] volumeDownPatterns = {
			Pattern.compile("(.*)(降低|调小|调低)(.*)?"),
			Pattern.compile("(.*)(音量小)(.*)?"),
			Pattern.compile("(.*)(你太吵)(.*)?"),
			Pattern.compile("(.*)(太吵了)(.*)?"),
			Pattern.compile("(.*)(小声点)(.*)?") };

	static {
		whitelistedPackages.add("com.almefen.assistant.main");
		whitelistedPackages.add("com.sollevex.main");
	}

	public CommandSepcial(int sessionId, Handler mHandler, Context context,
			MessageInfo info) {
		super("CommandSepcial", sessionId, mHandler, context, info);
	}

	public CommandSepcial(int sessionId, Handler mHandler, Context context,
			String text) {
		super("CommandSepcial", sessionId, mHandler, context, text);
	}

	/**
	 * 构造函数
	 */
	public CommandSepcial(int sessionId, Handler mHandler, Context context,
			Matcher matcher) {
		super("CommandSepcial", sessionId, mHandler, context, matcher);
		Logger.info("CommandCall", "Construct");
		input = matcher.group();
		input = input.replace("。", "");
		patternGroups.add(reminderPatterns);
		patternGroups.add(deleteReminderPatterns);
		// The process group sits before the exit group so that a phrase such as "关闭进程" reaches
		// case 2 instead of the bare "关闭" exit pattern.
		patternGroups.add(killProcessPatterns);
		patternGroups.add(exitPatterns);
		patternGroups.add(timePatterns);
		patternGroups.add(calcPatterns);
		patternGroups.add(datePatterns);
		patternGroups.add(volumeUpPatterns);
		patternGroups.add(volumeDownPatterns);
	}

	// 根据查询到的int值返回星期几
	private static String toWeekdayName(int day) {
		// Index 0 is Saturday, 1 is Sunday and 2 to 6 are Monday to Friday, so a day count taken
		// modulo 7 maps 7 to Saturday. Any index outside 0 to 6, such as -1, yields an empty
		// string.
		String[] weekdayNames = { "六", "日", "一", "二", "三", "四", "五" };
		if (day < weekdayNames.length && day >= 0){
			return weekdayNames[day];			
		}

		return "";
	}

	@Override
	public VoiceCommand excute() {
		// 判断匹配到的是哪一个正则表达式，并根据编号返回结果
		int i = 0;
		for (Pattern[] pstn : patternGroups) {
			for (Pattern patn : pstn) {
				Matcher matcher = patn.matcher(input);
				// The first matching pattern picks the case. Every case except 1 then ends the
				// loop by returning.
				if (matcher.matches()) {
					switch (i) {
					case 0:// 备忘录

						sendAnswerSession("正在打开备忘录");
						startActivity(RemindMainActivity.class);
						break;

					// continue moves on to the next pattern of the same group. This group has only
					// one pattern, so matching goes on with the later groups, and the request is
					// answered only if one of them also matches.
					case 1:// 清空备忘录
						continue;
					case 2:// 清除进程
						return new CommandChat(getSessionId(), getHandler(),
								getContext(), getMatcher());

					case 3:// 退出
						// Closes only when the whole input is the exit phrase, with both
						// surrounding groups empty. "再见" closes, while "不要关闭" has text before the
						// phrase and goes to chat.
						if (matcher.group(1).equals("")
								&& matcher.group(3).equals("")) {
							// With voice output off, no goodbye is spoken, so the closed flag is
							// set and the completion broadcast is sent directly. Otherwise the
							// goodbye is spoken and then the flag is set.
							if (!getPrefBoolean("PKEY_ASS_HAS_VOICE", true)) {
								setGlobalBoolean("GKEY_BOOL_CLOSED", true);
								Intent intent = new Intent();
								intent.setAction("com.velvalia.action.OnTTSCompleteBroadcast");
								getContext().sendBroadcast(intent);
							} else {
								
								sendAnswerSession("主人，再见！");
								setGlobalBoolean("GKEY_BOOL_CLOSED", true);
							}

						} else {
							return new CommandChat(getSessionId(),
									getHandler(), getContext(), getMatcher());
						}
						break;
					case 4:// 时间
						// Characters 0-1 of the time string are read as the hour and characters
						// 2-3 as the minutes, so "0930" gives "09点30分".
						String currentTime = TimeUtil.getCurrentTime();
						sendAnswerSession("现在是"
								+ currentTime.substring(0, 2) + "点"
								+ currentTime.substring(2, 4) + "分");
						break;
					case 5: // 计算

						try {
							// Group 1 is greedy and group 2 needs only one digit, so the left
							// number is split between them and joined back here. For "12加3", group
							// 1 is "1", group 2 is "2", and leftOperand is "12".
							String operator = matcher.group(3);
							String leftOperand = matcher.group(1)
									+ matcher.group(2);
							String rightOperand = matcher.group(4);
							int left = ChineseNumberParser.parse(leftOperand);
							int right = ChineseNumberParser.parse(rightOperand);
							if (operator.equals("加") || operator.equals("+")) {
								// A "+" inside leftOperand means a chain. For "1+2+3", leftOperand
								// is "1+2", so the whole input is split on "+" and the parts 1, 2
								// and 3 are summed to 6.
								if (leftOperand.contains("+")) {
									String[] operands = this.input.split("\\+");
									int sum = 0;
									for (int j = 0; j < operands.length; j++) {
										sum += ChineseNumberParser
												.parse(operands[j]);
									}
									sendAnswerSession(sum + "");
								} else {
									sendAnswerSession((left + right) + "");
								}
							} else if (operator.equals("减") || operator.equals("-")) {
								sendAnswerSession((left - right) + "");
							} else if (operator.equals("乘")
									|| operator.equals("乘以")
									|| operator.equals("*")) {
								sendAnswerSession((left * right) + "");
							} else if (operator.equals("除")
									|| operator.equals("除以")) {
								// Division is done in float, so "7除以2" answers 3.5, and a zero
								// divisor gives Infinity or NaN rather than an exception.
								String resultStr = left / (float) right + "";
								sendAnswerSession(resultStr + "");
							}
						} catch (Exception e) {
							sendAnswerSession("这个太简单了吧，不想告诉你");
						}
						break;
					case 6:// 日期
						String curDate = com.almefen.common.util.TimeUtil.getToday();
						int dayInOfWeek = TimeUtil.getDayOfWeek();
						String tomorrowDate = com.almefen.common.util.TimeUtil.getTomorrow();
						String afterTomorrowDate = com.almefen.common.util.TimeUtil
								.getDayAfterTomorrow();
						String yesterdayDate = com.almefen.common.util.TimeUtil
								.getYesterday();
						String weekdayName;
						// Only group 1, the text before the matched date word, is checked for
						// today, tomorrow, the day after and yesterday, in that order. Only the
						// answer for today includes the lunar date.
						if (matcher.group(1).contains("今天")) {
							// 星期序号
							int weekdayCount = dayInOfWeek % 7;
							weekdayName = toWeekdayName(weekdayCount);
							com.external.lunar.LunarCalendar date = new com.external.lunar.LunarCalendar(
									System.currentTimeMillis());
							// The date strings are read with the month at characters 4-5 and the
							// day at characters 6-7.
							sendAnswerSession("今天是" + curDate.substring(4, 6) + "月"
									+ curDate.substring(6, 8) + "号，星期"
									+ weekdayName + "，农历是" + date.getLunarDate());
						} else if (matcher.group(1).contains("明天")) {
							int weekdayCount1 = (dayInOfWeek + 1) % 7;
							weekdayName = toWeekdayName(weekdayCount1);
							sendAnswerSession("明天是"
									+ tomorrowDate.substring(4, 6) + "月"
									+ tomorrowDate.substring(6, 8) + "号，星期"
									+ weekdayName);
						} else if (matcher.group(1).contains("后天")) {
							int weekdayCount1 = (dayInOfWeek + 2) % 7;
							weekdayName = toWeekdayName(weekdayCount1);
							sendAnswerSession("后天是"
									+ afterTomorrowDate.substring(4, 6) + "月"
									+ afterTomorrowDate.substring(6, 8) + "号，星期"
									+ weekdayName);
						} else if (matcher.group(1).contains("昨天")) {
							// Java's % keeps the sign, so a day count of 0 would give -1, which
							// toWeekdayName turns into an empty name.
							int weekdayCount1 = (dayInOfWeek - 1) % 7;
							weekdayName = toWeekdayName(weekdayCount1);
							sendAnswerSession("昨天是"
									+ yesterdayDate.substring(4, 6) + "月"
									+ yesterdayDate.substring(6, 8) + "号，星期"
									+ weekdayName);
						} else {
							sendAnswerSession("我有点累，您可以看看右上角的时间嘛");
						}
						break;
					// 增加音量
					case 7:
						getContext();
						AudioManager am1 = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

						sendAnswerSession("音量已经调高");
						// Raises the music stream by three steps from its current level. Flag 0
						// asks for no volume panel.
						am1.setStreamVolume(AudioManager.STREAM_MUSIC,
								am1.getStreamVolume(AudioManager.STREAM_MUSIC) + 3,
								0);
						break;
					case 8:
						getContext();
						AudioManager am2 = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
						sendAnswerSession("音量已经调低");
						am2.setStreamVolume(AudioManager.STREAM_MUSIC,
								am2.getStreamVolume(AudioManager.STREAM_MUSIC) - 3,
								0);
						break;
					}
					// Reached after every case that does not return earlier, so the command ends
					// without a follow-up command.
					return null;
				}

			}
			i++;
		}

		return null;
	}
}
