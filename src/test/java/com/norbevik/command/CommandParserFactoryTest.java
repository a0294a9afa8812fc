package com.norbevik.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.base.command.CommandArguments;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Sentences through CommandParserFactory.makeParser and the parser's parser(), as the native
 * engine takes them: the command name and the arguments its command reads.
 */
public class CommandParserFactoryTest {

	/** "CommandName [arg, arg]", or "null" when no parser takes the sentence or it declines. */
	private static String parse(String text) {
		AbstractCommandParser parser = CommandParserFactory.makeParser(text);
		CommandArguments args = parser == null ? null : parser.parser();
		return args == null ? "null" : args.getCommand() + " " + args.getArguments();
	}

	private static void check(String... sentenceThenResult) {
		for (int i = 0; i < sentenceThenResult.length; i += 2) {
			assertEquals(sentenceThenResult[i], sentenceThenResult[i + 1], parse(sentenceThenResult[i]));
		}
	}

	@Test
	public void switchesAndTheAssistantsOwnCommands() {
		check("打开wifi", "CommandSystemWifi [1]",
				"WiFi关掉", "CommandSystemWifi [0]",
				"音量调大一点", "CommandSystemVolume [1]",
				"太吵了", "CommandSystemVolume [0]",
				"不要调亮屏幕", "null",
				"叫我小明", "CommandMasterName [MasterName, 小明]",
				"请叫我小红，谢谢", "CommandMasterName [MasterName, 小红]",
				"请称呼我为小明", "CommandMasterName [MasterName, 小明]",
				"我不叫小明", "CommandMasterName [NotOldName, 小明]",
				"我是谁", "CommandMasterName [GetMasterName]",
				"你能做什么", "CommandHelp []",
				"打开教学模式", "CommandStudy [, , 1]",
				"我要登录", "CommandUser []",
				"讲个笑话", "null",
				"", "null");
	}

	@Test
	public void placesNeedAKnownKindOfPlaceAndAnEarthlyDestination() {
		check("我家附近有没有银行", "CommandLocalHot [银行, , 我家]",
				"附近有什么好吃的", "null",
				"我家附近有没有外星人", "null",
				"从这里到火车站怎么走", "CommandLocalNavi [, 火车站, ]",
				"从这里到火星怎么走", "null",
				"取消天气提醒", "CommandRemindOperation [0, 1]");
	}

	@Test
	public void callsCalculationsTranslationsAndMedia() {
		check("打电话给张三", "CommandCall [张三]",
				"拨打幺三八零零一三八零零零", "CommandCall [13800138000]",
				"充五十元话费", "CommandPhoneRecharge [, 50]",
				"三加四乘二", "CommandCalculate [3.0+4.0*2.0]",
				"十二除以四等于几", "CommandCalculate [12.0/4.0]",
				"10和3的余", "CommandCalculate [10.0%3.0]",
				"把你好翻译成英语", "CommandTranslation [你好, 英语]",
				"谢谢用日本话怎么说", "CommandTranslation [谢谢, 日语]",
				"北京明天天气怎么样", "CommandQueryWeather [北京, 1]",
				"今天会下雨吗", "CommandQueryWeather [, 0]",
				"上一首", "CommandMediaControl [3]",
				"下一首", "CommandMediaControl [4]",
				"暂停", "CommandMediaControl [1]",
				"继续音乐", "CommandMediaControl [2]",
				"停止音乐", "CommandMediaControl [1]",
				"关闭音乐", "CommandMediaControl [0]",
				"播放周杰伦的稻香", "CommandPlayMedia [0, 稻香, 周杰伦, 0]",
				"我想听音乐", "CommandPlayMedia [0, , , 1]",
				"放个电影", "CommandPlayMedia [1, , , 1]");
	}

	@Test
	public void remindersCarryEventTimeDateAndRepeat() {
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		String date = new SimpleDateFormat("yyyyMMdd").format(tomorrow.getTime());
		check("明天下午三点提醒我开会", "CommandRemind [开会, 1500, " + date + ", 0]");
		assertEquals("起床", parser("每天早上七点叫我起床")[0]);
		assertEquals("0700", parser("每天早上七点叫我起床")[1]);
		assertEquals("1", parser("每天早上七点叫我起床")[3]);
		String[] weekly = parser("每周一和周三八点提醒我跑步");
		assertEquals("20010100", weekly[3]);
		assertEquals("0800", weekly[1]);
		assertEquals("430", parser("每隔半小时提醒我喝水")[3]);
		assertEquals("4720", parser("每隔半天提醒我喝水")[3]);
		assertEquals("0820", parser("每天早上八点二十分叫我起床")[1]);
		assertEquals("0000", parser("明天零点提醒我开会")[1]);
		Calendar nextMonth = Calendar.getInstance();
		nextMonth.set(Calendar.DATE, 10);
		nextMonth.add(Calendar.MONTH, 1);
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(nextMonth.getTime()), parser("下个月十号提醒我交房租")[2]);
		String[] later = parser("十分钟后提醒我关火");
		Calendar in10 = Calendar.getInstance();
		in10.add(Calendar.MINUTE, 10);
		assertEquals("关火", later[0]);
		assertEquals(new SimpleDateFormat("HHmm").format(in10.getTime()), later[1]);
		assertNull(CommandParserFactory.matchCommandParser(CommandRemindParser.class, "打开wifi"));
		// A lunar holiday falls on its lunar day of this year.
		Solar dragonBoat = Lunar.fromYmd(Calendar.getInstance().get(Calendar.YEAR), 5, 5).getSolar();
		assertEquals(dragonBoat.toYmd().replace("-", ""), parser("端午节提醒我包粽子")[2]);
	}

	private static String[] parser(String text) {
		return CommandParserFactory.makeParser(text).parser().getArguments().toArray(new String[0]);
	}
}
