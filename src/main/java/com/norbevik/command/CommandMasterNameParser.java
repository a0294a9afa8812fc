/*
 * Classifies a sentence about how the assistant should address its user and returns a
 * CommandMasterName whose first argument names the next reply state. The four pattern groups are
 * tried in a fixed order, so the first group that fully matches decides the result. The sentence
 * text is stored only by the Matcher constructor, which parser() relies on.
 */
package com.norbevik.command;

import com.base.command.CommandArguments;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommandMasterNameParser extends AbstractCommandParser {
	private String mRecContent = null;
	/**
	 * Reply states by index: 0 ask name, 1 reject old name, 2 change name, 3 set name.
	 */
	private String[] mNextWhatShouldAssistantSay = { "GetMasterName",
			"NotOldName", "ChangeName", "MasterName" };
	private Pattern[] notThisNamePatterns = {
			Pattern.compile("(.*)(我不叫)(.*)"), Pattern.compile("(.*)(我不是)(.*)"),
			Pattern.compile("(.*)(不要叫我)(.*)"), Pattern.compile("(.*)(不许叫我)(.*)") };
	private Pattern[] changeNamePatterns = { Pattern.compile("(.*)(换个称呼)(.*)"),
			Pattern.compile("(.*)(换称呼)(.*)"), Pattern.compile("(.*)(改个称呼)(.*)"),
			Pattern.compile("(.*)(改称呼)(.*)"), Pattern.compile("(.*)(修改称呼)(.*)"),
			Pattern.compile("(.*)(变称呼)(.*)"), Pattern.compile("(.*)(变个称呼)(.*)"),
			Pattern.compile("(.*)(换个名称)(.*)"), Pattern.compile("(.*)(换名称)(.*)"),
			Pattern.compile("(.*)(换个叫法)(.*)") };
	private Pattern[] whoIsTheMasterPatterns = { Pattern.compile("(.*)(我是谁)(.*)"),
			Pattern.compile("(.*)(我叫什么)(.*)"), Pattern.compile("(.*)(叫我什么)(.*)"),
			Pattern.compile("(.*)(怎么称呼我)(.*)"), Pattern.compile("(.*)(怎么叫我)(.*)"),
			Pattern.compile("(.*)(我的名字)(.*)") };
	/**
	 * The lazy prefix plus longest-first alternation picks the fullest keyword: 请称呼我为小明 gives
	 * group 3 = 小明, not 为小明.
	 */
	private Pattern[] masterNamePattern = { Pattern
			.compile("(.*?)(请称呼我为|请称呼我|请叫我为|请叫我|请喊我|请叫|请喊|称呼我为|称呼我|叫我为|叫我|喊我|叫|喊)(.*)"),
			Pattern.compile("(.*)我?(是你的|是你|是|叫)(.*)?") };

	public CommandMasterNameParser(String matchedText) {
		super("CommandMasterName", matchedText);
	}

	public CommandMasterNameParser(Matcher matcher) {
		super("CommandMasterName", matcher);
		mRecContent = matcher.group();
	}

	@Override
	public CommandArguments parser() {
		CommandArguments commandArgs = null;
		boolean isParserSuc = false;
		int cnt;
		// Checked first because 我不叫小明 also matches the bare 叫 in masterNamePattern and would
		// otherwise become a new name.
		for (cnt = 0; cnt < this.notThisNamePatterns.length; ++cnt) {
			Matcher curMatcher = this.notThisNamePatterns[cnt]
					.matcher(mRecContent);
			if (curMatcher.matches()) {
				commandArgs = new CommandArguments();
				commandArgs.commandName = "CommandMasterName";
				commandArgs.addArgument(mNextWhatShouldAssistantSay[1]);
				String content = curMatcher.group(3);
				// The rejected name is added only when text follows the keyword.
				if (content != null && content.equals("") == false) {
					commandArgs.addArgument(content);
				}
				isParserSuc = true;
				break;
			}
		}
		// Runs before masterNamePattern because 我叫什么 also contains 叫 and would be taken as a name.
		for (cnt = 0; cnt < this.whoIsTheMasterPatterns.length
				&& isParserSuc == false; ++cnt) {
			Matcher curMatcher = this.whoIsTheMasterPatterns[cnt]
					.matcher(mRecContent);
			if (curMatcher.matches()) {
				commandArgs = new CommandArguments();
				commandArgs.commandName = "CommandMasterName";
				commandArgs
						.addArgument(mNextWhatShouldAssistantSay[0]);
				isParserSuc = true;
				break;
			}
		}

		for (cnt = 0; cnt < this.changeNamePatterns.length
				&& isParserSuc == false; ++cnt) {
			Matcher curMatcher = this.changeNamePatterns[cnt]
					.matcher(mRecContent);
			if (curMatcher.matches()) {
				commandArgs = new CommandArguments();
				commandArgs.commandName = "CommandMasterName";
				commandArgs.addArgument(mNextWhatShouldAssistantSay[2]);
				isParserSuc = true;
				break;
			}
		}

		// Reached only if all earlier groups failed; if none match, null is returned.
		for (cnt = 0; cnt < this.masterNamePattern.length
				&& isParserSuc == false; ++cnt) {
			Matcher curMatcher = this.masterNamePattern[cnt]
					.matcher(mRecContent);
			if (curMatcher.matches()) {
				commandArgs = new CommandArguments();
				commandArgs.commandName = "CommandMasterName";
				commandArgs.addArgument(mNextWhatShouldAssistantSay[3]);
				String mastername = curMatcher.group(3);
				if(mastername!=null && !"".equals(mastername)){
					// Cuts the name at its first ASCII or full-width punctuation mark: 小明，好吗
					// becomes 小明.
					Pattern otherCharPattern = Pattern.compile("(.*?)[,\\.:'!，。：‘！\\?？].*");
					Matcher otherCharMat = otherCharPattern.matcher(mastername);
					if(otherCharMat.matches()){
						mastername = otherCharMat.group(1);
					}
					commandArgs.addArgument(mastername);
				}
				
				isParserSuc = true;
				break;
			}
		}
		return commandArgs;
	}
}
