/*
 * Turns a matched local-navigation utterance into a CommandLocalNavi command with three arguments:
 * start, destination and travel mode. extractParamsByExpression fills params 0–2 from regex groups
 * 3, 5 and 7, and parser() later reads those params back into a CommandArguments. The static
 * keyword table is loaded once as stop-word set 1, which the base parser reaches through
 * getStopWords.
 */
package com.norbevik.command;

import com.base.command.CommandArguments;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Title: 本地导航 <br>
 */
public class CommandLocalNaviParser extends AbstractCommandParser {

	private String mNaviStart;
	private String mNaviEnd;
	private String mNaviType;
	private static final HashMap<String, Integer> mStopWords = new HashMap<String, Integer>();
	private static String[] keyWords = new String[] { "火星", "宇宙", "金星", "木星",
			"水星", "火星", "天王星", "海王星", "冥王星", "地球", "厕所", "银行", "饭店",
			"学校", "医院", "图书馆", "饭店", "不高兴了", "不舒服", "华美达", "豪生", "戴斯", "诺富特",
			"索菲特", "铂尔曼", "宜必思", "美居", "希尔顿", "康莱德", "喜来登", "福朋", "瑞吉", "威斯汀",
			"丽思卡尔顿", "万豪", "万丽", "万怡", "假日", "智选假日", "皇冠假日", "洲际", "君悦", "凯悦",
			"柏悦", "温德姆", "雅乐轩", "艾美", "逸林希尔顿", " 豪华精选", "W酒店", "w酒店", "香格里拉", "盛贸",
			"美爵", "美憬阁", "速8", "华尔道夫", "英迪格", "莫泰168", "莫泰268", "汉庭快捷", "汉庭全季",
			"锦江之星", "白玉兰", "金广快捷", "星程", "星程精品", "嘉里", "安达仕", "城市客栈", "都市客栈",
			"莱佛士", "瑞士", "费尔蒙", "华侨城", "奥思廷", "桔子", "桔子水晶", "丽笙", "丽晶", "丽亭", "朗豪",
			"逸东", "朗廷", "千禧", "国敦", "盛捷", "雅诗阁", "粤海", "粤海之星", "富驿时尚", "岭南佳园",
			"安逸158", "辉盛阁", "馨乐庭", "岷山", "汉庭", "万豪行政", "百时快捷", "凯富", "如家快捷", "和颐",
			"全季", "希尔顿", "7天连锁", "七天连锁", "开元", "世贸", "维景", "金陵", "首旅建国", "锦江",
			"维景国际", "旅居", "旅居快捷", "如家", "汉庭", "七天", "7天", "百时", "锦江", "皇冠", "金广",
			"格林豪泰", "莫泰", "如家", "汉庭 "};
	// 停用词库
	static {
		// Runs once at class load, so every instance shares the same stop-word map.
		CommandLocalNaviParser.initCheckWords(1, mStopWords, keyWords);
	}

	public CommandLocalNaviParser(String matchedText) {
		super("CommandLocalNavi", matchedText);
	}

	public CommandLocalNaviParser(Matcher matcher) {
		super("CommandLocalNavi", matcher, false);
	}

	/**
	 * 检测交通方式
	 *
	 * @param naviType
	 *            传入的交通方式字符串
	 * @return "cycling"、"bus" 或空串
	 */
	private String format(String naviType) {
		// Callers get "" whenever this guard fires, before either pattern is tried.
		if (naviType == null || !naviType.equals("")) {
			return "";
		}
		Pattern patBike = Pattern.compile("(.*)(骑车|骑自行车|步行|走路)(.*)");
		Pattern patBus = Pattern.compile("(.*)(坐地铁|坐公交|坐车)(.*)");
		Matcher matBike = patBike.matcher(naviType);
		Matcher matBus = patBus.matcher(naviType);

		// The bike pattern is tested first, so a phrase containing both a walking and a transit
		// word yields "cycling".
		if (matBike.find()) {
			return "cycling";
		} else if (matBus.find()) {
			return "bus";
		}
		return "";
	}

	/**
	 * 重写超类的抽象方法，实现具体的提取参数功能
	 */
	@Override
	protected void extractParamsByExpression(Matcher matcher) {
		super.extractParamsByExpression(matcher);
		// Words that mean a way of travelling; if group 3 is one of these, the sentence put the
		// mode before the places.
		String[] peopleNavis=new String[]{"步行","骑车","骑自行车","走路","坐公交","公交","坐车","公交车","开车","开私家车"};
	
		boolean modeFirst=false;
		for(int i=0;i<peopleNavis.length;i++){
			// Example: if group 3 is 步行, then group 5 becomes the start, group 7 the destination
			// and 步行 the mode.
			if(matcher.group(3)!=null&&matcher.group(3).equals(peopleNavis[i])){
				  setParams(0, matcher.group(5));
			      setParams(1, matcher.group(7));
			      setParams(2, matcher.group(3));//用3作为交通方式
			      // Forces the loop to end after the first hit.
			      i=peopleNavis.length;
			      modeFirst=true;
			}
		}
		// Default order when group 3 is not a mode word: start, destination, mode.
		if(modeFirst==false){
			 setParams(0, matcher.group(3));
		      setParams(1, matcher.group(5));
		      setParams(2, matcher.group(7));  
		}
	}

	@Override
	protected HashMap<String, Integer> getStopWords(int setIndex) {
		// Only set 1 is owned here; other indexes fall through to the superclass.
		switch (setIndex) {
		case 1:
			return mStopWords;
		}
		return super.getStopWords(setIndex);
	}

	/**
	 * 重写超类的抽象方法，实现具体的解析功能
	 */
	@Override
	public CommandArguments parser() {
		CommandArguments commandArgs = null;
		// Returns null when the base parser says the text is not this command.
		if (isItselfCommand() == true) {
			mNaviStart = this.getParams(0);
			mNaviEnd = this.getParams(1);
			mNaviType = this.getParams(2);

			commandArgs = new CommandArguments();
			commandArgs.commandName = "CommandLocalNavi";
			// Argument order is fixed as start, destination, mode, matching params 0, 1 and 2.
			commandArgs.addArgument(this.mNaviStart);
			commandArgs.addArgument(this.mNaviEnd);
			commandArgs.addArgument(this.mNaviType);
		}
		return commandArgs;
	}
}
