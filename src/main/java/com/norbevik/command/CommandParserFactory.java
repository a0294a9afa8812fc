/*
 * Maps a free-form Chinese command to a command parser by matching the whole text against regular
 * expressions. A static list, filled once in a fixed priority order, pairs each parser class with
 * an array of patterns. makeParser rejects blank text and then tries the list entry by entry and
 * pattern by pattern; the first pattern that matches the entire text decides the class. That class
 * is built by reflection through its public constructor taking the Matcher, so the parser reads
 * the captured groups itself. matchCommandParser tests a single class's patterns, and the two
 * createCommandParser methods also serve callers that name a class and argument directly.
 */
package com.norbevik.command;

import com.base.log.ExceptionLogger;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static state and static methods; the private constructor keeps it from being
 * instantiated.
 */
public class CommandParserFactory {
	/**
	 * Each (.?) allows at most one extra character on either side, so 我要登录 matches with group 2 =
	 * 我要登录 and empty outer groups, while 我要登录一下 has two trailing characters and fails here,
	 * falling through to the app-opening entry's 登录 pattern.
	 */
	private static final Pattern[] match_user_pattern = new Pattern[] {
		Pattern.compile("(.?)(注册|登录|我要注册|我要登录)(.?)")
	};

	/**
	 * Every pattern here has three groups: the text before the trigger phrase, the trigger phrase
	 * in group 2, and whatever follows in group 3.
	 */
	private static final Pattern[] match_weibo_pattern = new Pattern[] {
		Pattern.compile("(.*)(发送截图到微博)(.*)?"), Pattern.compile("(.*)(换微博帐号|换微博账号)(.*)?"),
		Pattern.compile("(.*)(换个微博帐号|换个微博账号)(.*)?"), Pattern.compile("(.*)(切换微博帐号|切换为博账号)(.*)?"),
		Pattern.compile("(.*)(换新浪微博帐号|换新浪微博账号)(.*)?"), Pattern.compile("(.*)(换个新浪微博帐号|换个新浪微博账号)(.*)?"),
		Pattern.compile("(.*)(切换新浪微博帐号|切换新浪为博账号)(.*)?"), Pattern.compile("(.*)(换腾讯微博帐号|换腾讯微博账号)(.*)?"),
		Pattern.compile("(.*)(换个腾讯微博帐号|换个腾讯微博账号)(.*)?"), Pattern.compile("(.*)(切换腾讯微博帐号|切换腾讯为博账号)(.*)?"),
		Pattern.compile("(.*)(换人人网帐号)(.*)?"), Pattern.compile("(.*)(换个人人网账号)(.*)?"),
		Pattern.compile("(.*)(切换人人网账号)(.*)?"), Pattern.compile("(.*)(发微博|发微薄)(.*)?"),
		Pattern.compile("(.*)(发个微博|发个微薄)(.*)?"), Pattern.compile("(.*)(发送微博|发送微薄)(.*)?"),
		Pattern.compile("(.*)(分享到微博)(.*)?"), Pattern.compile("(.*)(发新浪微博)(.*)?"), Pattern.compile("(.*)(写新浪微博)(.*)?"),
		Pattern.compile("(.*)(发送新浪微博)(.*)?"), Pattern.compile("(.*)(分享到新浪微博)(.*)?"),
		Pattern.compile("(.*)(发腾讯微博)(.*)?"), Pattern.compile("(.*)(写腾讯微博)(.*)?"),
		Pattern.compile("(.*)(发送腾讯微博)(.*)?"), Pattern.compile("(.*)(分享到腾讯微博)(.*)?"),
		Pattern.compile("(.*)(分享到人人网)(.*)?"), Pattern.compile("(.*)(发到人人网)(.*)?"),
		Pattern.compile("(.*)(写到人人网)(.*)?")
	};

	/**
	 * Ordered from the most specific forms to the bare 有…短信 form. The leading greedy (.*) takes as
	 * much as it can, so for 有没有新短信 the first pattern gives group 1 = 有没, group 2 = 有, group 4 = 新
	 * and group 6 = 短信, not group 2 = 有没有.
	 */
	private static final Pattern[] match_readSms_pattern = new Pattern[] {
		Pattern.compile(
				"(.*)(有|有没有)(.*)(新|未读|未查看|发来|传来|收到|接收)"
						+ "(.*)(短信|信息|短讯)(.*)?"),
		Pattern.compile("(.*)(有|有没有)(.*)(给|给我发|发|传来)"
				+ "(.*)(的)(短信|信息|短讯)(.*)?"),
		Pattern.compile("(.*)(有|有没有)(.*)(的)(新?)(.*)(短信|信息|短讯)(.*)?"),
		Pattern.compile("(.*)(有|有没有)(.*)(新|未读|未查看|发来|传来|收到|接收)"
				+ "(的)(.*)(短信|信息|短讯)(.*)?"),
		Pattern.compile("(.*)(有|有没有)(.*)(短信|信息|短讯)(.*)?"),
		Pattern.compile("(.*)(读下|听下|播放下|朗读下|收听下|读一下|听一下|播放一下|朗读一下|收听一下|"
				+ "查询一下)(.*)(刚才|之前|刚刚)(.*)(短信|信息|短讯)(.*)?"),
		Pattern.compile("(.*)(读下|听下|播放下|朗读下|收听下|读一下|听一下|播放一下|朗读一下|收听一下|"
				+ "查询一下)(.*)(新|未读|未查看|发来|传来|收到|接收)(.*)(短信|信息|短讯)(.*)?"),
		Pattern.compile("(.*)(读下|听下|播放下|朗读下|收听下|读一下|听一下|播放一下|朗读一下|收听一下|"
				+ "查询一下)(.*)(的)(短信|信息|短讯)(.*)?"),
		Pattern.compile("(.*)(读下|听下|播放下|朗读下|收听下|读一下|听一下|播放一下|朗读一下|收听一下|"
				+ "查询一下)(.*)(短信|信息|短讯)(.*)?"),
		Pattern.compile("(.*)(读|听|播放|朗读|收听|查看|查询)(.*)(刚才|之前|刚刚)(.*)"
				+ "(短信|信息|短讯)(.*)?"),
		Pattern.compile("(.*)(读|听|播放|朗读|收听|查看|查询)(.*)(未读|未查看|发来|传来|收到|"
				+ "接收)(.*)(短信|信息|短讯)(.*)?"),
		Pattern.compile("(.*)(读|听|播放|朗读|收听|查看|查询未读|今天的)(.*)(新?)(的?)"
				+ "(短信|信息|短讯)(.*)?"),
		Pattern.compile("(.*)(把|将)(.*)(刚才|之前|刚刚)(.*)"
				+ "(短信|信息|短讯)(读出来|读一下)(.*)?"),
		Pattern.compile("(.*)(把|将)(.*)(未读|未查看|发来|传来|收到|接收)(.*)"
				+ "(短信|信息|短讯)(读出来|读一下)(.*)?"),
		Pattern.compile("(.*)(把|将)(.*)(的)(短信|信息|短讯)(读出来|读一下)(.*)?"),
		Pattern.compile("(.*)(把|将)(.*)(短信|信息|短讯)(读出来|读一下)(.*)?"),
		Pattern.compile("(.*)(把|将)(.*)(新?)(的?)(短信|信息|短讯)(读出来|读一下)(.*)?"),
	};

	/**
	 * For 打开教学模式 the alternation tries 教学 first and the trailing (.*)? takes the rest, so group 3
	 * = 教学 and group 4 = 模式.
	 */
	private static final Pattern[] match_study_pattern = new Pattern[] {
		Pattern.compile("(.*)(打开)(教学|教学模式)(.*)?"),
		Pattern.compile("(.*)(我要教你|我想教你|我要教学|我想教学|我要教教你|教你|教教你)(.*)?"),
	};

	/**
	 * Fixed question phrases that may appear anywhere in the text; group 2 holds the phrase that
	 * matched.
	 */
	private static final Pattern[] match_help_pattern = new Pattern[] {
		Pattern.compile("(.*)(你可以干什么)(.*)?"), Pattern.compile("(.*)(你可以干啥)(.*)?"), Pattern.compile("(.*)(你会干啥)(.*)?"),
		Pattern.compile("(.*)(你能干什么)(.*)?"), Pattern.compile("(.*)(你能够干什么)(.*)?"),
		Pattern.compile("(.*)(你可以做什么)(.*)?"), Pattern.compile("(.*)(你能做什么)(.*)?"),
		Pattern.compile("(.*)(你能够做什么)(.*)?"), Pattern.compile("(.*)(你有什么功能)(.*)?"),
		Pattern.compile("(.*)(你有哪些功能)(.*)?"), Pattern.compile("(.*)(怎么使用你)(.*)?"),
		Pattern.compile("(.*)(怎么用你)(.*)?"), 
	};

	/**
	 * The leading verb group is optional, so when the text has no such verb, group 1 does not take
	 * part and Matcher.group(1) returns null rather than an empty string. Example: 明天天气怎样 misses
	 * the first pattern, because 天 must come straight before 怎样, and matches the second with group
	 * 2 = 明天, group 3 = 天气, group 4 empty and group 5 = 怎样.
	 */
	private static final Pattern[] match_weather_pattern = new Pattern[] {
		Pattern.compile("(查询|查看|显示|搜索|告诉我)?(.*)"
				+ "(天)(怎样|好不好|好吗|怎样呢)(.*)?"),
		Pattern.compile("(查询|查看|显示|搜索|告诉我)?(.*)"
				+ "(天气)(.*)(怎样|好不好|吗|呢)(.*)?"),
		Pattern.compile("(查询|查看|显示|搜索|告诉我)?(.*)"
				+ "(下雪|下雾|有霜|有雾|下雨|雹子|冷|热|打雷|下霜|冰雹|浮尘|刮风|扬沙|雨|雪|闪电|出太阳|凉快|凉爽)(.*)"
				+ "(吗|呢|吧|不)(.*)?"),
		Pattern.compile("(.*)(会不会)(下雪|下雾|有霜|有雾|有雷阵雨|有台风|刮台风|下雨|雹子|冷|热|打雷|下霜|冰雹|浮尘|刮风"
				+ "|扬沙|雨|雪|闪电|出太阳|凉快|凉爽)(.*)?"),
		Pattern.compile("(.*)(会)(下雪|下雾|有霜|有雾|下雨|雹子|冷|热|打雷|下霜|冰雹|浮尘|刮风|扬沙|雨|雪|闪电|出太阳|凉快|凉爽)(.*)"
				+ "(吗|吧)(.*)?"),
		Pattern.compile("(.*)(天晴|晴天|天气好吗|晴朗|带伞|下雨|有雨|雨天|雨大吗|下雪|有雪|雪大吗|下雾|有雾"
				+ "|雾大吗|下冰雹|有冰雹|冰雹大吗|阴天|天阴|多少度|几度)(.*)?"),
		Pattern.compile("(.*)(天气|气温)(.*)?"),
	};

	/**
	 * The lookaheads are tested at one position only. (?!备忘) looks just after 打开, 开奇 or 开启, so
	 * 打开备忘录 fails that pattern. In the 启动 pattern the first lookahead looks at the start of the
	 * text and the second just after 启动, so 启动音乐 fails.
	 */
	private static final Pattern[] match_runapp_pattern = new Pattern[] {
		Pattern.compile("(.*)(把)(.*)(打开)(.*)?"), Pattern.compile("(.*)(打开|开奇|开启)((?!备忘).*)?"),
		Pattern.compile("(.*)(运行|登录|登陆)(.*)?"),
		Pattern.compile("((?!歌曲|播放|音乐).*)(启动)((?!歌曲|播放|音乐).*)?"),
	};
	
	/**
	 * The 一下 and 的照片 forms come before the shorter forms, so for 搜索一下刘德华的照片 the first pattern
	 * gives group 4 = 刘德华 and group 5 = 的照片, keeping 的 out of the name that the second pattern
	 * would leave in group 4.
	 */
	private static final Pattern[] match_searchimage_pattern = new Pattern[] {
		Pattern.compile("(.*)(查找|搜索|谷歌|百度|搜搜|雅虎)(一下)(.*)" + "(的照片|的图片)(.*)"),
		Pattern.compile("(.*)(查找|搜索|谷歌|百度|搜搜|雅虎)(一下)(.*)"
				+ "(照片|图片)(.*)"),
		Pattern.compile("(.*)(查看|查找|搜索)(.*)(的照片|的图片)(.*)"),
		Pattern.compile("(.*)(查看|查找|搜索)(.*)(照片|图片)(.*)"),
		Pattern.compile("(.*)(搜下|找一下|搜一下|查一下)(.*)" + "(的照片|的图片)(.*)"),
		Pattern.compile("(.*)(搜下|找一下|搜一下|查一下)(.*)(照片|图片)(.*)"),
		Pattern.compile("(.*)(搜索|谷歌|百度|搜搜|雅虎)(.*)" + "(的照片|的图片)(.*)"),
		Pattern.compile("(.*)(搜索|谷歌|百度|搜搜|雅虎)(.*)(照片|图片)(.*)"),
	};

	/**
	 * In the first six patterns group 4 holds the text between the send verb and the message
	 * marker; the empty groups keep it at that index. In the first three, group 7 holds the text
	 * after the speech verb. Example: 发短信给张三说我晚点到 gives group 2 = 发, group 3 = 短信给, group 4 = 张三,
	 * group 6 = 说 and group 7 = 我晚点到. Group 4 is greedy, so the split falls at the last speech
	 * verb in the text.
	 */
	private static final Pattern[] match_sendsms_pattern = new Pattern[] {
		Pattern.compile(
				"(.*)(发|花|传|回|写|回复|发个|发条|回个|发送)"
						+ "(短信给|消息给|信息给)(.*)"
						+ "()(告诉他|告诉她|告诉它|问他|问她|问它|跟他说|跟她说|跟它说|说)(.*)?"),
		Pattern.compile(
				"(.*)(给)()(.*)"
						+ "(发短信|花短信|写短信|发消息|回消息|回复消息|写消息|发信息|写信息|回信息|回复信息)"
						+ "(告诉他|告诉她|告诉它|问他|问她|问它|跟他说|跟她说|跟它说|说)(.*)?"),
		Pattern.compile(
				"(.*)(把)(消息发给|短信发给|信息发给)(.*)"
						+ "()(告诉他|告诉她|告诉它|问他|问她|问它|跟他说|跟她说|跟它说|说)(.*)?"),
		Pattern.compile("(.*)(发|花|传|回|写|回复|发个|发条|回个|发送)"
				+ "(短信给|消息给|信息给)(.*)()()?"),
		Pattern.compile("(.*)(把)(消息发给|短信发给|信息发给)(.*)()()?"),
		Pattern.compile("(.*)(给)()(.*)"
				+ "(发短信|花短信|写短信|发消息|回消息|回复消息|写消息|发信息|写信息|回信息|回复信息)"
				+ "(.*)?"),
		Pattern.compile("(.*)(发|花|传|回|写|回复|发个|发条|回个|发送)(短信|消息|信息)(.*)?"),
		Pattern.compile("(.*)(编写新短信|发短消息|发一条短信|写一条短信|撰写新信息)()(.*)?"), 
		Pattern.compile("(.*)(撰写|编写|写)(新信息|新短信|新消息)(.*)?"),
		Pattern.compile("(.*)(新建|编辑)(信息|短信|消息)(.*)?")
	};

	/**
	 * The first two patterns take any text containing 小时 or 分钟. In the clock patterns the greedy
	 * head leaves a single digit before 点: 明天十二点开会 gives group 1 = 明天十 and group 2 = 二点. (.){2,}
	 * demands at least two characters after the time, and as a repeated group it keeps only the
	 * last one, so group 3 = 会.
	 */
	private static final Pattern[] match_remind_pattern = new Pattern[] {
		Pattern.compile("(.*)(小时)(.*)?"),
		Pattern.compile("(.*)(分钟)(.*)?"),
		Pattern.compile("(.*)([0123456789一二三四五六七八九十零两]*[0123456789一二三四五六七八九十零两]点)(.){2,}"),
		Pattern.compile("(.*)([0123456789一二三四五六七八九十零两]*[0123456789一二三四五六七八九十零两]:)(.){2,}"),
		Pattern.compile("(.*)([0123456789一二三四五六七八九十零两]*[0123456789一二三四五六七八九十零两]：)(.){2,}"),
		Pattern.compile("(.{3,})(提醒我|叫我|通知我|叫醒我|喊我|喊醒我)(.*)?"),
		Pattern.compile(".*?(设置|设定|调|挑|定|订)(.*?)(闹钟|闹铃|备忘|提醒).*"),
		Pattern.compile(".*?(间隔|每隔|隔|每)(.*)(分钟|小时|天).*"), 
	};

	private static final Pattern[] match_date_pattern = new Pattern[] {
		Pattern.compile("(.*)(现在几点)(.*)?"),
		Pattern.compile("(.*)(现在什么时间)(.*)?"),
		Pattern.compile("(.*)(现在什么时候)(.*)?"),
		Pattern.compile("(.*)(现在时间)(.*)?"),
		Pattern.compile("(.*)(现在的时间)(.*)?"),
		Pattern.compile("(.*)农历(是|的)?(几|(多少)|(初几))(号|月)?"),
		Pattern.compile("(.*)的农历"),
		Pattern.compile("(.*)(星期几)(.*)?"),
		Pattern.compile("(.*)(几号)(.*)?"),
		Pattern.compile("(.*)(周几)(.*)?"),
		Pattern.compile("(.*)(日期)(.*)?"),
		Pattern.compile("(.*)(什么日子)(.*)?"),
	};
	private static final Pattern[] match_delapp_pattern = new Pattern[] {
		Pattern.compile("(.*)(把)(.*)(卸载|删除|删掉|卸掉|清除)(.*)?"),
		Pattern.compile("(.*)(卸载|删除|删掉|卸掉|山竹|清除)(.*)?"),
	};

	/**
	 * The 的电话 pattern sits before the bare 电话 one so the name keeps no 的: 拨打张三的电话 gives group 2 =
	 * 拨打, group 3 = 张三 and group 4 = 的电话. The call pattern has no case flag, so only lower-case
	 * call matches.
	 */
	private static final Pattern[] match_call_pattern = new Pattern[] {
		Pattern.compile("(.*)(打给|打电话给)(.*)"),
		Pattern.compile("(.*)(打个电话给|打一下电话给|打一个电话给)(.*)"),
		Pattern.compile("(.*)(打一下|拨打|播打|呼叫|呼打|接通|拨通|拨号)(.*)(的电话)"),
		Pattern.compile("(.*)(打一下|拨打|播打|呼叫|呼打|接通|拨通|拨号)(.*)(电话)"),
		Pattern.compile("(.*)(拨打|播打|呼叫|呼打|接通|拨通|拨号|call)(.*)?"),
		Pattern.compile("(.*)(给)(.*)(打电话|打个电话)"),
		Pattern.compile("(.*)(打电话|打个电话)(.*)")
	};

	/**
	 * The character classes accept four verb spellings before 话费. The 给…的号码 pattern comes before
	 * the plain 给 pattern so that, when present, the number words land in their own groups instead
	 * of group 3.
	 */
	private static final Pattern[] match_phone_recharge_pattern = new Pattern[] {
		Pattern.compile("(.*)([冲充交缴].*话费给)(.*)"),
		Pattern.compile("(.*)([冲充交缴]一?下话费给)(.*)"), 
		Pattern.compile("(.*)(给)(.*)的((手机号?)|(号码)|(电话)|(号))"
				+ "(充.*话费|冲一?下话费|充一?下话费|冲.*话费|交.*话费|交一?下话费|缴.*话费|缴一?下话费)"),
		Pattern.compile("(.*)(给)(.*)(充.*话费|冲一?下话费|充一?下话费|冲.*话费|交.*话费|交一?下话费|缴.*话费|缴一?下话费)"),
		Pattern.compile("(.*)([充冲交缴].*话费)(.*)"), 
		Pattern.compile("(.*)([充冲交缴]一?下话费)(.*)")
	};

	/**
	 * Location questions; the last pattern takes any text containing 定位.
	 */
	private static final Pattern[] match_local_pattern = new Pattern[] {
		Pattern.compile("(.*)(我|这)(.*)(在哪|在那)(.*)?"), Pattern.compile("(.*)(当前的|所在)(位置)(.*)?"),
		Pattern.compile("(.*)(这是|这是什么)(地方|位置)(.*)?"), Pattern.compile("(.*)(定位)(.*)?"), 
	};

	/**
	 * Every pattern here has four groups, padded with empty groups, so group 4 is the last group
	 * in each. Example: 附近有什么优惠券 fails the fixed phrases and matches the 有什么 form with group 2 =
	 * 附近, group 3 empty and group 4 = 优惠券.
	 */
	private static final Pattern[] match_coupon_pattern = new Pattern[] {
		Pattern.compile("()查询打折信息()()()"),
		Pattern.compile("()(优惠劵|优惠券|优惠卷)()()"),
		Pattern.compile("()查询(优惠劵|优惠券|优惠卷)()()"),
		Pattern.compile("()有(优惠劵|优惠券|优惠卷)吗()()"),
		Pattern.compile("()附近的(优惠劵|优惠券|优惠卷)()()"),
		Pattern.compile("()想找(优惠劵|优惠券|优惠卷)()()"),
		Pattern.compile("()想要(优惠劵|优惠券|优惠卷)()()"),
		Pattern.compile("()找(优惠劵|优惠券|优惠卷)()()"),
		Pattern.compile("()(附近|周边|周围|这边)有没有(.*)(优惠劵|优惠券|优惠卷)"),
		Pattern.compile("()(附近|周边|周围|这边)有没有(.*)(优惠劵吗|优惠券吗|优惠卷吗)"),
		Pattern.compile("()(附近的|周围的|周边的|这边的)(.*)(优惠劵|优惠券|优惠卷)"),
		Pattern.compile("()(附近|周围|周边|这边)有什么(.*)(优惠劵|优惠券|优惠卷)"),
		Pattern.compile("()(附近|周围|周边|这边)有什么(.*)(优惠劵吗|优惠券吗|优惠卷吗)"),
		Pattern.compile("()(附近|周围|周边|这边)哪里有(.*)(优惠劵|优惠券|优惠卷)"),
		Pattern.compile("()(附近有|周围有|周边有|这边有)(.*)(优惠劵|优惠券|优惠卷)"),
		Pattern.compile("()(附近有|周围有|周边有|这边有)(.*)(优惠劵吗|优惠券吗|优惠卷吗)"),
		Pattern.compile("(.{2,})(有什么|有哪些)(.*?)(优惠劵|优惠券|优惠卷)"),
		Pattern.compile("(.{2,})(有什么|有哪些)(.*?)(优惠劵吗|优惠券吗|优惠卷吗)"),
		Pattern.compile("(.{2,})(的)()(优惠劵|优惠券|优惠卷)"),
		Pattern.compile("(.{2,})(的)(.*)(优惠劵|优惠券|优惠卷)"),
		Pattern.compile("()()(.*)(优惠劵|优惠券|优惠卷)"),
		Pattern.compile("(.{2,})()(.*)(优惠劵|优惠券|优惠卷)")
	};

	/**
	 * Each pattern demands at least two characters before the place word, so 附近有什么 with nothing in
	 * front of it fails the 附近 forms and is caught only by the last, (.{2,})(有什么), with group 1 =
	 * 附近.
	 */
	private static final Pattern[] match_localhot_pattern = new Pattern[] {
		Pattern.compile("(.{2,})(附近|周边|周围|这边)有没有(.*)?"), Pattern.compile("(.{2,})(附近的|周围的|周边的|这边的)(.*)?"),
		Pattern.compile("(.{2,})(附近|周围|周边|这边)有什么(.*)?"), Pattern.compile("(.{2,})(附近|周围|周边|这边)哪里有(.*)?"),
		Pattern.compile("(.{2,})(附近有|周围有|周边有|这边有)(.*)?"), Pattern.compile("(.{2,})(有什么)(.*)?"), 
	};
	
	/**
	 * Every pattern here has eight groups, padded with empty groups, though the roles of the
	 * groups differ from one pattern to the next. Example: 从这里到火车站怎么走 has no travel-mode word, so
	 * it fails the first pattern and matches the second with group 2 = 从这里到, group 5 = 火车站 and
	 * group 8 = 怎么走.
	 */
	private static final Pattern[] match_localnavi_pattern = new Pattern[] {
		Pattern.compile("()(从这里到|从这里去|这里到|这里去|从这到|从这去|从这儿到|从这儿去)()()(.*)()(步行|骑车|骑自行车|走路|坐公交|公交|坐车|公交车|开车|开私家车)(怎么去|怎样走|怎么走|如何走)"),
		Pattern.compile("()(从这里到|从这里去|这里到|这里去|从这到|从这去|从这儿到|从这儿去)()()(.*)()()(怎么去|怎样走|怎么走|如何走)"),
		Pattern.compile("()(.*)(步行|骑车|骑自行车|走路|坐公交|公交|坐车|公交车|开车|开私家车)(到|去)(.*)()()(怎么去|怎样走|怎么走|如何走)"),
		Pattern.compile("()(.*)(步行|骑车|骑自行车|走路|坐公交|公交|坐车|公交车|开车|开私家车)(到|去)(.*)()()()"),
		Pattern.compile("()(.*)(步行|骑车|骑自行车|走路|坐公交|公交|坐车|公交车|开车|开私家车)(从)(.*)(到|去)(.*)(怎么去|怎样走|怎么走|如何走)"),
		Pattern.compile("()(.*)(步行|骑车|骑自行车|走路|坐公交|公交|坐车|公交车|开车|开私家车)(从)(.*)(到|去)(.*)()"),
		Pattern.compile("(.*)(从)(.*)(到|去|出发到)(.*)()(步行|骑车|骑自行车|走路|坐公交|公交|坐车|公交车|开车|开私家车)(怎么去|怎样走|怎么走|如何走)"),
		Pattern.compile("(导航到|导航去)()()()(.*)()(步行|骑车|骑自行车|走路|坐公交|公交|坐车|公交车|开车|开私家车)(怎么去|怎样走|怎么走|如何走)"),
		Pattern.compile("(到|去)()()()(.*)()(步行|骑车|骑自行车|走路|坐公交|公交|坐车|公交车|开车|开私家车)(怎么去|怎样走|怎么走|如何走)"),
		Pattern.compile("()(怎么去|如何去)()()(.*)()()()"),
		Pattern.compile("()(到|去)()()(.*)(的方法|的方式|怎么去|怎么走|怎样走|如何走|的路线)()()"),
		Pattern.compile("()(从这到|从这去|要去|想去|从这里到|从这里去)()()(.*)(怎么去|怎样走|怎么走|如何走)()()"),
		Pattern.compile("()(从这儿到|从这到|这里到|这里去|从这里到|从这里去|从这去)()()(.*)(怎么去|怎样走|怎么走)()()"),
		Pattern.compile("()(从这儿到|从这到|这里到|这里去|从这里到|从这里去|从这去)()()(.*)()()()"),
		Pattern.compile("()()(.*)(到|去)(.*)()(步行|骑车|骑自行车|走路|坐公交|公交|坐车|公交车|开车|开私家车)(怎么去|怎样走|怎么走|如何走)"),
		Pattern.compile("(.*)(从)(.*)(到|去)(.*)(怎么去|怎样走|怎么走|如何走|的路线)()()"),
		Pattern.compile("(.*)(从)(.*)(怎么去|怎样走|怎么走|怎么到)(.*)()()()"), 
		Pattern.compile("()(导航到|导航去)()()(.*)(怎么去|怎样走|怎么走|如何走|的路线|的路程)?()()"), 
		Pattern.compile("()(导航到|导航去)()()(.*)()()()"),
		Pattern.compile("(到|去)()()()(.*)(怎么去|怎样走|怎么走|如何走|的路线|的路程)()()"), 
		Pattern.compile("()()(.*)(到|去)(.*)(怎么去|怎样走|怎么走|如何走|的路线|的路程)()()"), 
		Pattern.compile("()()()()(.*)(怎么去|怎样走|怎么走)()()") 
	};

	/**
	 * The lookahead after 下个 excludes text that continues with 星期, 月 or 歌, so 下个月 fails the second
	 * pattern.
	 */
	private static final Pattern[] match_downloadapp_pattern = new Pattern[] {
		Pattern.compile("(.*)(安装|下载)(.*)?"),
		Pattern.compile("(.*)(下个)((?!星期|月|礼拜*|歌).*)?"), 
	};

	/**
	 * The search verb, with an optional 吧, must end the text, and everything before it lands in
	 * group 1: 周杰伦搜索一下 gives group 1 = 周杰伦.
	 */
	private static final Pattern[] match_search_pattern = new Pattern[] {
		Pattern.compile("(.*)(搜索一下吧?)"), Pattern.compile("(.*)(寻找一下吧?)"),
		Pattern.compile("(.*)(查找一下吧?)"), Pattern.compile("(.*)(检索一下吧?)"), Pattern.compile("(.*)(搜索吧?)"),
		Pattern.compile("(.*)(寻找吧?)"), Pattern.compile("(.*)(查找吧?)"), Pattern.compile("(.*)(检索吧?)"),
		Pattern.compile("(.*)(找一下吧?)"), Pattern.compile("(.*)(搜一下吧?)"), Pattern.compile("(.*)(查一下吧?)"),
		Pattern.compile("(.*)(寻一下吧?)"), Pattern.compile("(.*)(百度一下吧?)"), Pattern.compile("(.*)(谷歌一下吧?)"),
		Pattern.compile("(.*)(搜搜一下吧?)"), Pattern.compile("(.*)(雅虎一下吧?)"), Pattern.compile("(.*)(淘宝一下吧?)"), 
	};

	/**
	 * The 帮我看看 lookahead is checked only at the start of the text. The last pattern takes any text
	 * with 放, 听 or 唱 unless the text right after that character begins with a skip word such as
	 * 下一首, so track-skipping stays with media control.
	 */
	private static final Pattern[] match_play_pattern = new Pattern[] {
		Pattern.compile("(.*)([放看]视频)(.*)?"),
		Pattern.compile("((?!帮我看看).*)([放播]个?电影)(.*)?"),
		Pattern.compile("((?!帮我看看).*)([放播]部电影)(.*)?"),
		Pattern.compile("((?!帮我看看).*)(放一部电影)(.*)?"), 
		Pattern.compile("(.*)([听放]音频)(.*)?"),
		Pattern.compile("(.*)([听放]音乐)(.*)?"), Pattern.compile("(.*)([唱听放]歌)(.*)?"),
		Pattern.compile("(.*)([唱听放来]个歌)(.*)?"), Pattern.compile("(.*)([唱听放来]首歌)(.*)?"),
		Pattern.compile("(.*)([唱听放来]一首)(.*)?"), 
		Pattern.compile("(.*)([放听唱])" + 
				"((?!上一首|下一首|前一|后一|上首|下首|上一个|下一个|假|完假).*)?"), 
	};

	/**
	 * The 把…翻译成 forms come first. Their leading .* is not a group, so for 请把你好翻译成英语 group 1 = 把,
	 * group 2 = 你好, group 3 = 翻译成 and group 4 = 英语.
	 */
	private static final Pattern[] match_translation_pattern = new Pattern[] {
		Pattern.compile(".*(把)(.*)(翻译[成为])(.*)?"), Pattern.compile(".*(把)(.*)(发艺成|反义成)(.*)?"),
		Pattern.compile(".*(把)(.*)(用)(.*)?"), Pattern.compile(".*(把)(.*)([翻译转]成为)(.*)?"),
		Pattern.compile(".*(把)(.*)([翻译转][成为])(.*)?"),
		Pattern.compile(".*(翻译)(.*)(成为)(.*)?"), Pattern.compile(".*(翻译)(.*)([成为])(.*)?"),
		Pattern.compile("(.*)([翻译转])(.*)([成为])(.*)?"),
		Pattern.compile("(.*)([翻译转][为成])(.*)?"), Pattern.compile("(.*)(翻译[成为])(.*)?"),
		Pattern.compile("(.*)(翻译)(.*)()(.*)?"), 
		Pattern.compile("(.*)[用|的]([英法德韩])(语|话|国语|国话|国的语言|国的话)(怎么|是什么)(.*)?"),
		Pattern.compile("(.*)[用|的](繁体)(怎么|是什么)(.*)?"),
		Pattern.compile("(.*)[用|的](日本话|日本语|朝鲜话|朝鲜语|朝鲜的话|意大利语|意大利话|西班牙语|西班牙话)"
				+ "(怎么|是什么)(.*)?"), 
	};

	/**
	 * The group layout differs between patterns. The prefix forms .{0,4} and .{0,3} allow only a
	 * few characters before the media word, while (.*)(开始|启动|继续)() takes any text that ends with
	 * one of those verbs.
	 */
	private static final Pattern[] match_media_ctrl_pattern = new Pattern[] {
		Pattern.compile("(.*)(下|上|前|后)(一首歌|首歌|一[个首曲]|首音乐|个歌)(.*)?"),
		Pattern.compile("(.*)(开始|启动|继续)()"),
		Pattern.compile("(|给我|我要|你给我|)(开始|启动|继续)(音乐|视频|歌曲|歌|声音|一首歌)(.*)?"),
		Pattern.compile(".{0,4}(音乐|视频|歌曲|歌|声音)(开始|继续|启动)(.*)?"),
		Pattern.compile("(.*)(关闭|退出)(音乐|视频|播放器)(.*)?"),
		Pattern.compile(".{0,4}(音乐|视频|歌曲|歌|声音)(关闭|退出)(.*)?"),
		Pattern.compile("(.*)(停)(止|掉)(音乐|视频|歌曲|歌|声音|这首|播放)(.*)?"),
		Pattern.compile("(.*)(停)(止|掉)()"), Pattern.compile("(.*)(暂停)()()"),
		Pattern.compile(".{0,3}(音乐|视频|歌曲|歌|声音|这首|播放)(停)(.*)?"),
		Pattern.compile("(.*)(停)(音乐|视频|歌曲|歌|声音|这首|播放)(.*)?"),
		Pattern.compile("(.*)(换)(另外|别|)(一首歌|首歌|一个|个歌|的歌)(.*)?")
	};

	/**
	 * Both sides of the operator must start or end with a digit character. In 三加五等于几 the reluctant
	 * head is empty, group 2 = 三, group 3 = 加, group 4 = 五 and group 5 = 等于几. The ASCII letter x
	 * also counts as multiplication. The second form reads 三和五的差 as group 2 = 三, group 3 = 和,
	 * group 4 = 五, group 5 = 差.
	 */
	private static final Pattern[] match_calculate_order_pattern = new Pattern[] {
		Pattern.compile("(.*?)([0123456789一二三四五六七八九十零两].*)" +
				"(\\+|-|x|\\*|/|(加上?)|(减去?)|(乘[上以]?)|(除[以去]?))" +
				"(.*[0123456789一二三四五六七八九十零两])(.*)"),
		Pattern.compile("(.*?)([0123456789一二三四五六七八九十零两].*)" +
				"([和与])(.*[0123456789一二三四五六七八九十零两])的?" +
				"([和差积商余])(.*)"),
	};

	/**
	 * The first four patterns raise the volume and the remaining six lower it.
	 */
	private static final Pattern[] match_system_volumn_pattern = new Pattern[] {
		Pattern.compile("(.*音量)((升高)|(调高)|(调大)|(加大)|(条大)|(条高)|" + "(调到最大)|(调到最高))(.*)"),
		Pattern.compile("(.*)((升高)|(调高)|(调大)|(加大)|(条大)|(条高)|" + "(调到最大)|(调到最高))(音量.*)"),
		Pattern.compile("(.*)(音量大)(.*)"), Pattern.compile("(.*)(大声点)(.*)"),
		Pattern.compile("(.*音量)((降低)|(调小)|(调低)|(条小)|(条低)|" + "(调到最低)|(调到最小))(.*)"),
		Pattern.compile("(.*)((降低)|(调小)|(调低)|(条小)|(条低)|" + "(调到最低)|(调到最小))(音量.*)"),
		Pattern.compile("(.*)(音量小)(.*)"), Pattern.compile("(.*)(你太吵)(.*)"),
		Pattern.compile("(.*)(太吵了)(.*)"), Pattern.compile("(.*)(小声点)(.*)"), 
	};

	/**
	 * The open or close verb sits outside every group, so only group 0, the whole text, shows
	 * which of the two was asked. CASE_INSENSITIVE lets WiFi and WIFI match too.
	 */
	private static final Pattern[] match_system_wifi_pattern = new Pattern[] {
		Pattern.compile("(.*)关闭(wifi|无线网络?)(.*)", Pattern.CASE_INSENSITIVE),
		Pattern.compile("(.*)关掉(wifi|无线网络?)(.*)", Pattern.CASE_INSENSITIVE),
		Pattern.compile("(.*)关上(wifi|无线网络?)(.*)", Pattern.CASE_INSENSITIVE),
		Pattern.compile("(.*)(wifi|无线网络?)关闭(.*)", Pattern.CASE_INSENSITIVE),
		Pattern.compile("(.*)(wifi|无线网络?)关掉(.*)", Pattern.CASE_INSENSITIVE),
		Pattern.compile("(.*)(wifi|无线网络?)关上(.*)", Pattern.CASE_INSENSITIVE),

		Pattern.compile("(.*)打开(wifi|无线网络?)(.*)", Pattern.CASE_INSENSITIVE),
		Pattern.compile("(.*)开启(wifi|无线网络?)(.*)", Pattern.CASE_INSENSITIVE),
		Pattern.compile("(.*)启动(wifi|无线网络?)(.*)", Pattern.CASE_INSENSITIVE),
		Pattern.compile("(.*)(wifi|无线网络?)打开(.*)", Pattern.CASE_INSENSITIVE),
		Pattern.compile("(.*)(wifi|无线网络?)开启(.*)", Pattern.CASE_INSENSITIVE),
		Pattern.compile("(.*)(wifi|无线网络?)启动(.*)", Pattern.CASE_INSENSITIVE), 
	};

	/**
	 * These patterns have no capture groups, so the parser receives a Matcher with group 0 only.
	 */
	private static final Pattern[] match_system_blue_tooth = new Pattern[] { Pattern.compile(".*打开蓝牙.*"),
		Pattern.compile(".*启动蓝牙.*"), Pattern.compile(".*开启蓝牙.*"), Pattern.compile(".*蓝牙打开.*"),
		Pattern.compile(".*蓝牙启动.*"), Pattern.compile(".*蓝牙开启.*"), Pattern.compile(".*关闭蓝牙.*"),
		Pattern.compile(".*关掉蓝牙.*"), Pattern.compile(".*关上蓝牙.*"), Pattern.compile(".*蓝牙关闭.*"),
		Pattern.compile(".*蓝牙关掉.*"), Pattern.compile(".*蓝牙关上.*"), };

	/**
	 * The first five patterns raise the brightness and the last five lower it; as with wifi, the
	 * verb is mostly outside the groups.
	 */
	private static final Pattern[] match_system_screen_brightness = new Pattern[] {
		Pattern.compile("(.*)调亮(屏幕)?(.*)"), Pattern.compile("(.*)提高(屏幕)?亮度(.*)"),
		Pattern.compile("(.*)屏幕变亮(.*)"), Pattern.compile("(.*(屏幕)?亮度)" + "((升高)|(调高)|(调大)|(加大)|(条大)|(条高)|"
				+ "(调到最大)|(调到最高))(.*)"),
		Pattern.compile("(.*)((升高)|(调高)|(调大)|(加大)|(条大)|(条高)|" + "(调到最大)|(调到最高))((屏幕)?亮度.*)"),

		Pattern.compile("(.*)调暗屏幕(.*)"), Pattern.compile("(.*)降低(屏幕)?亮度(.*)"),
		Pattern.compile("(.*)屏幕变暗(.*)"), Pattern.compile("(.*(屏幕)?亮度)" + "((降低)|(调小)|(调低)|(条小)|(条低)|"
				+ "(调到最低)|(调到最小))(.*)"),
		Pattern.compile("(.*)((降低)|(调小)|(调低)|(条小)|(条低)|" + "(调到最低)|(调到最小))((屏幕)?亮度.*)"), };

	/**
	 * The bare 退出, 关闭 and 推出 patterns match any text containing those words, so every entry that
	 * must see such text comes before this one in the list.
	 */
	private static final Pattern[] match_system_pattern = new Pattern[] {
		Pattern.compile("(.*)(退出智能360)(.*)"), Pattern.compile("(.*)(关闭智能360)(.*)"),
		Pattern.compile("(.*)(退出语音助理)(.*)"), Pattern.compile("(.*)(关闭语音助理)(.*)"),
		Pattern.compile("(.*)(退出你)(.*)"), Pattern.compile("(.*)(关闭你)(.*)"),
		Pattern.compile("(.*)(退出助理)(.*)"), Pattern.compile("(.*)(关闭助理)(.*)"),
		Pattern.compile("(.*)(退出智能助理)(.*)"), Pattern.compile("(.*)(关闭智能助理)(.*)"),
		Pattern.compile("(.*)(退出)(.*)"), Pattern.compile("(.*)(关闭)(.*)"), 
		Pattern.compile("(.*)(推出)(.*)"),
		Pattern.compile("(.*)(拜拜|再见|明天见|先退下)(.*)"), 
	};

	/**
	 * In the last pattern the lookahead sits at the start of group 1, which is the start of the
	 * text, so only text beginning with 介绍, 解释, 播放 or 唱 is excluded.
	 */
	private static final Pattern[] match_master_name_order_pattern = new Pattern[] {
		Pattern.compile("(.*)(我不叫)(.*)"), Pattern.compile("(.*)(我不是)(.*)"),
		Pattern.compile("(.*)(不要叫我)(.*)"), Pattern.compile("(.*)(不许叫我)(.*)"),
		Pattern.compile("(.*)(换个称呼)(.*)"), Pattern.compile("(.*)(换称呼)(.*)"),
		Pattern.compile("(.*)(改个称呼)(.*)"), Pattern.compile("(.*)(改称呼)(.*)"),
		Pattern.compile("(.*)(修改称呼)(.*)"), Pattern.compile("(.*)(变称呼)(.*)"),
		Pattern.compile("(.*)(变个称呼)(.*)"), Pattern.compile("(.*)(换个名称)(.*)"),
		Pattern.compile("(.*)(换名称)(.*)"), Pattern.compile("(.*)(换个叫法)(.*)"),
		Pattern.compile("(.*)(我是谁)(.*)"), Pattern.compile("(.*)(我叫什么)(.*)"),
		Pattern.compile("(.*)(叫我什么)(.*)"), Pattern.compile("(.*)(怎么称呼我)(.*)"),
		Pattern.compile("(.*)(怎么叫我)(.*)"), Pattern.compile("(.*)(我的名字)(.*)"),
		Pattern.compile("(请称呼我为|请称呼我|请叫我为|请叫我|请喊我|称呼我|叫我|喊我)(.*)"),
		Pattern.compile("(.*)(以后|后面)(.*)(请称呼我为|请称呼我|请叫我为|请叫我|请喊我|"
				+ "称呼我为|称呼我|叫我为|叫我|喊我)(.*)"),
		Pattern.compile("((?!介绍|解释|播放|唱).*)(我)(是你的|是你|是|叫)(.*)?"), 
	};

	private static final Pattern[] match_command_buy = new Pattern[] {
		Pattern.compile("(.*)(买)([0-9一二三四五六七八九十零两几]|[十][一二三四五六七八九])(个|件|点|包|碗|张|双|盒|袋|款|条)(.*)"),
		Pattern.compile("(.*)(买)()(个|件|点|包|碗|张|双|盒|袋|款|条)(.*)"),
		Pattern.compile("()()()(买)(.*)")
	};
	
	private static final Pattern[] match_command_novel = new Pattern[] {
		Pattern.compile(".*(看|听|讲|读|在线|介绍|推荐)(.?)([本篇部下个]|一些)(.*)(的)(.*)(小说|书|作品)()(.*)"),
		Pattern.compile(".*(看|听|讲|读|在线|介绍|推荐)(.?)([本篇部下个]|一些)(.*)()()" + "(的)(小说|书|作品)()(.*)"),
		Pattern.compile(".*(看|听|讲|读|在线|介绍|推荐)(.?)([本篇部下个]|一些)()()(.*)" + "(小说|书|作品)()(.*)?"),
		Pattern.compile(".*(看|听|讲|读|在线|介绍|推荐)(.?)([本篇部下个]|一些)" + "()()()()()()()(小说|书|作品)(.*)?"),
		Pattern.compile(".*(看|听|讲|读|在线|介绍|推荐)()()(.*)(的)(.*)" + "(小说|书|作品)()((?!电影|视频|歌曲).*)"),
		Pattern.compile(".*(看|听|讲|读|在线|介绍|推荐)()()(.*)(的)()" + "(小说|书|作品)()((?!电影|视频|歌曲).*)"), 
		Pattern.compile(".*(看|听|讲|读|在线|介绍|推荐)()()()()(.*)" + "(小说|书|作品)()(.*)?"),
		Pattern.compile(".*()()()()()()()()()" + "(小说|书)(推荐)(.*)?")
	};
	
	private static final Pattern[] match_command_movie_ticket = new Pattern[] {
		Pattern.compile("(.*)()()(演什么电影)(.*)?"),
		Pattern.compile("()(.*)()(最[近新]的)(新电影|电影)(.*)?"),
		Pattern.compile("()()(.*)(什么时候上映)(.*)?"),
		Pattern.compile(".*()()()()()()()(推荐|介绍)()(.[个部下])(.*)的(电影|大片)(.*)?"),
		Pattern.compile(".*()()()()()()()(推荐|介绍)()(.[个部下])(.*)的(电影|大片)(.*)?"),
		Pattern.compile(".*()()()()()()()(最近|这段时间|)(有什么|有哪些|有没有|有)" +
				"(新的|好看的|新上映的)()(电影|大片)(.*)?"),
		Pattern.compile(".*()()()()()()()(最近|这段时间|)()(有什么|有哪些|有没有)(.*)(电影|大片)(.*)?"),
		Pattern.compile("()()()()()()()()()(最近|这段时间|)(.*)(什么时候|有没有)(上映)(.*)?"),
		Pattern.compile("()()()()()()()()()()(.*)(上映|演什么电影|放什么电影)(.*)?")
	};

	/**
	 * The verb must come before the topic word: 关闭天气提醒 matches with group 1 = 关闭, but 把天气提醒关闭
	 * fails. The third pattern would also match the inputs of the first two, so the specific
	 * weather and holiday forms come first. It also takes 查询明天的安排 with group 1 = 查询.
	 */
	private static Pattern[] match_command_remind_operation_patterns = {
		Pattern.compile(".*?(打开|开|开启|开上|启动|关闭|关|停|停止|撤销|删|删除|取消|清空|清除|清掉|删除|删掉).*(天气|气温|气候|温度)"
				+ "(提醒|备忘|备忘|被网|别忘).*"),
		Pattern.compile(".*?(打开|开|开启|开上|启动|关闭|关|停|停止|撤销|删|删除|取消|清空|清除|清掉|删除|删掉).*(节日|节假日)"
				+ "(提醒|备忘|备忘|被网|别忘).*"),
		Pattern.compile(".*?(打开|开|开启|开上|启动|查询|管理|关闭|关|停|停止|撤销|删|删除|取消|清空|清除|清掉|删除|删掉).*"
				+ "(提醒|备忘|安排|备忘|被网|别忘).*"), };

	/**
	 * Priority-ordered table of parser classes and their patterns, filled once by the static
	 * block; parseResult and matchCommandParser only read it.
	 */
	private static ArrayList<SearchPair> mCommandParse = new ArrayList<SearchPair>();

	private static HashMap<String, SearchPair> mPrivateCommandParse = new HashMap<String, SearchPair>();

	static {
		// This entry comes first so that 关闭天气提醒 reaches it instead of the system entry's bare 关闭
		// pattern or the weather entry's 天气 pattern.
		mCommandParse.add(new SearchPair(
				CommandRemindOperationParser.class,
				match_command_remind_operation_patterns));
		mCommandParse.add(new SearchPair(
				CommandSystemScreenBrightnessParser.class,
				match_system_screen_brightness));
		mCommandParse.add(new SearchPair(
				CommandSystemVolumeParser.class, match_system_volumn_pattern));
		mCommandParse.add(new SearchPair(
				CommandSystemWifiParser.class, match_system_wifi_pattern));
		mCommandParse.add(new SearchPair(
				CommandSystemBluetooth.class, match_system_blue_tooth));
		mCommandParse.add(new SearchPair(CommandMediaControlParser.class, match_media_ctrl_pattern));
		// The system entry comes after brightness, volume, wifi, bluetooth and media control,
		// because its 关闭 and 退出 patterns would otherwise take 关闭蓝牙, 关闭wifi or 关闭音乐.
		mCommandParse.add(new SearchPair(
				CommandSystemParser.class, match_system_pattern));
		
		mCommandParse.add(new SearchPair(
				CommandSearchImageParser.class, match_searchimage_pattern));
		mCommandParse.add(new SearchPair(
				CommandRemindParser.class, match_remind_pattern));
		mCommandParse.add(new SearchPair(
				CommandQueryWeatherParser.class, match_weather_pattern));
		// Study and user come ahead of opening an app, whose patterns take any text with 打开 or
		// 登录, such as 打开教学模式 or 我要登录.
		mCommandParse.add(new SearchPair(
				CommandStudyParser.class, match_study_pattern));
		mCommandParse.add(new SearchPair(CommandUserParser.class, match_user_pattern));
		mCommandParse.add(new SearchPair(
				CommandOpenAppAndWebParser.class, match_runapp_pattern));
		mCommandParse.add(new SearchPair(
				CommandTranslationParser.class, match_translation_pattern));
		mCommandParse.add(new SearchPair(CommandHelpParser.class, match_help_pattern));
		mCommandParse.add(new SearchPair(CommandSendSmsParser.class, match_sendsms_pattern));
		mCommandParse.add(new SearchPair(CommandReadSmsParser.class, match_readSms_pattern));
		mCommandParse.add(new SearchPair(CommandCallParser.class, match_call_pattern));
		mCommandParse.add(new SearchPair(CommandPhoneRechargeParser.class, match_phone_recharge_pattern));
		mCommandParse.add(new SearchPair(CommandCouponParser.class, match_coupon_pattern));
		// Coupon precedes this entry because 附近有什么优惠券 would also match this entry's (.{2,})(有什么)
		// pattern.
		mCommandParse.add(new SearchPair(CommandLocalHotParser.class, match_localhot_pattern));
		mCommandParse.add(new SearchPair(CommandLocalNaviParser.class, match_localnavi_pattern));
		mCommandParse.add(new SearchPair(CommandLocalParser.class, match_local_pattern));
		mCommandParse.add(new SearchPair(CommandDownloadAppParser.class, match_downloadapp_pattern));
		mCommandParse.add(new SearchPair(CommandDeleteAppParser.class, match_delapp_pattern));
		mCommandParse.add(new SearchPair(CommandSearchParser.class, match_search_pattern));
		mCommandParse.add(new SearchPair(CommandPlayMediaParser.class, match_play_pattern));
		mCommandParse.add(new SearchPair(CommandWeiboParser.class, match_weibo_pattern));
		mCommandParse.add(new SearchPair(CommandCalculateParser.class, match_calculate_order_pattern));
		mCommandParse.add(new SearchPair(CommandMasterNameParser.class, match_master_name_order_pattern));
	}

	private CommandParserFactory() {
	}

	/**
	 * Builds the parser through the public constructor whose parameter type is exactly the
	 * argument's runtime class. Every checked reflection failure is logged and yields null; a null
	 * arg throws NullPointerException from getClass, which none of the catches cover.
	 */
	public static <T> AbstractCommandParser createCommandParser(
			Class<? extends AbstractCommandParser> parserClass, T arg) {
		AbstractCommandParser parser = null;
		try {
			// getConstructor matches parameter types exactly, so a constructor declared with a
			// supertype of the argument's class, such as Object, is not found and
			// NoSuchMethodException is logged.
			parser = parserClass.getConstructor(arg.getClass()).newInstance(arg);

		} catch (SecurityException e) {
			ExceptionLogger.log(e);
		} catch (NoSuchMethodException e) {
			ExceptionLogger.log(e);
		} catch (IllegalArgumentException e) {
			ExceptionLogger.log(e);
		} catch (InstantiationException e) {
			ExceptionLogger.log(e);
		} catch (IllegalAccessException e) {
			ExceptionLogger.log(e);
		} catch (InvocationTargetException e) {
			// The parser constructor itself threw; the cause is wrapped in this exception and only
			// logged.
			ExceptionLogger.log(e);
		}

		// Null here means construction failed; the caller gets no exception.
		return parser;
	}
	
	/**
	 * Takes a simple class name that must live in com.norbevik.command. A missing class is logged
	 * and gives null; otherwise the work goes to the class-based overload.
	 */
	public static <T> AbstractCommandParser createCommandParser(String className, T arg) {
		AbstractCommandParser parser = null;
		try {
			@SuppressWarnings("unchecked")
			Class<? extends AbstractCommandParser> parserClass = 
					(Class<? extends AbstractCommandParser>) Class.forName(
							"com.norbevik.command." + className);
			parser = createCommandParser(parserClass, arg);
		} catch (ClassNotFoundException e) {
			ExceptionLogger.log(e);
		}
		return parser;
	}

	/**
	 * Null, empty or whitespace-only text returns null before any pattern is tried. The text is
	 * passed on untrimmed, so an anchored pattern such as ()查询打折信息()()() fails on a leading space,
	 * while patterns starting with (.*) absorb it.
	 */
	public static AbstractCommandParser makeParser(String command) {
		// String.trim removes only characters up to U+0020, so a string of full-width spaces
		// passes this check and goes on to matching.
		if (command == null || command.trim().equals("")) {
			return null;
		}

		return parseResult(command);
	}
	
	
	/**
	 * Tests only the patterns of the first table entry whose class equals parserClass, ignoring
	 * the priority of other entries. Returns null when that class has no entry or none of its
	 * patterns matches.
	 */
	public static AbstractCommandParser matchCommandParser(
			Class<? extends AbstractCommandParser> parserClass, String command) {
		Pattern[] patterns = null;
		Matcher matcher = null;
		for (SearchPair pair : mCommandParse) {
			if (pair._class.equals(parserClass)) {
				patterns = pair._partternSet;
				for (Pattern pat : patterns) {
					matcher = pat.matcher(command);
					if (matcher.matches()) {
						return createCommandParser(parserClass, matcher);
					}
				}
				// Stops after the first entry for this class even when nothing matched, so a later
				// entry for the same class would never be tried.
				break;
			}
		}
		return null;
	}

	/**
	 * Table order is priority: the first entry with any pattern that matches the whole command
	 * wins, and within an entry the array order decides which Matcher is handed over. 关闭蓝牙 misses
	 * brightness, volume and wifi and matches the bluetooth pattern .*关闭蓝牙.*.
	 */
	private static AbstractCommandParser parseResult(String command) {
		Class<? extends AbstractCommandParser> parserClass = null;
		Pattern[] patterns = null;
		Matcher matcher = null;
		for (SearchPair pair : mCommandParse) {
			parserClass = pair._class;			
			patterns = pair._partternSet;
			for (Pattern pat : patterns) {
				matcher = pat.matcher(command);
				if (matcher.matches()) {
					// Returns at once even if construction fails and gives null; later entries are
					// not tried as a fallback.
					return createCommandParser(parserClass, matcher);
				}
			}
		}
		return null;
	}

	/**
	 * Pairs a parser class with its pattern array; the constructor stores the given array
	 * reference itself.
	 */
	private static class SearchPair {
		public Class<? extends AbstractCommandParser> _class;
		public Pattern _partternSet[];

		SearchPair(Class<? extends AbstractCommandParser> clazz, Pattern[] patternSet) {
			this._class = clazz;
			this._partternSet = patternSet;
		}
	}
}
