/*
 * Turns a voice search request into a search page opened through startWidgtInfo. The URL prefix is
 * the online parameter "commandSearchUrl", read after online config is fetched, and each query is
 * UTF-8 URL-encoded and appended to it. With no query argument, execute asks what to search and
 * installs a SearchRecogniseEndListener; onRecognizerEnd strips a known search phrase before
 * searching.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;

import com.base.command.CommandArguments;
import com.callator.base.common.utl.LogManager;
import com.callator.base.inf.parse.IVoiceCommand;
import com.callator.base.umeng.OnlineConfigurationUtil;
import com.callator.voiceassistant.onlineconfig.UmengOnlineConfig;
import com.almefen.assistant.main.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommandSearch extends AbstractVoiceCommand implements
		AbstractVoiceCommand.OnRecognizerEndListener {

	Context mContext;
	private String information;
	private String mSearchUrl;

	public CommandSearch(Context context, CommandArguments args) {
		super(context, args, "CommandSearch");
		mContext = context;
		// args must not be null here.
		information = args.getArgument(0);
		searchUrl(mContext);
	}
	
	/**
	 * Opens the search for the given text at once with empty arguments, so information stays null.
	 */
	public CommandSearch(Context context,String url){
		super(context,new CommandArguments(),"CommandSearch");
		mContext = context;
		searchUrl(mContext);
		startWidgtInfo("搜索", getDefSearchUrl(url));
	}

	private void searchUrl(Context context) {
		UmengOnlineConfig mUmengOnlineConfig = new UmengOnlineConfig();
		mUmengOnlineConfig.getOnLineConfigAndProcess(context);
		mSearchUrl = new OnlineConfigurationUtil(context)
				.getOnLineParam("commandSearchUrl");
	}

	@Override
	public IVoiceCommand execute() {
		if (information == null || information.equals("")) {
			sendAnswerSession(mContext
					.getString(R.string.searchWhat_CommandLocal));
			startRecogniseImediatelyAfterTtsOver();
			setOnRecogniseEndListener(new SearchRecogniseEndListener(this));
		} else {
			startWidgtInfo("搜索", getDefSearchUrl(information));
		}
		return null;
	}

	public String getDefSearchUrl(String infor) {
		String url = "";
		String key = "";
		try {
			key = URLEncoder.encode(infor, "utf-8");
		} catch (UnsupportedEncodingException e) {
			LogManager.printStackTrace(e, "CommandSearch", "excute");
		}
		url = mSearchUrl + key;
		return url;
	}

	@Override
	public void onRecognizerEnd(String text) {
		sendQuestionSession(text);

		// 其他匹配
		Pattern[] searchCment = { Pattern.compile("(.*)(搜索一下)(.*)?"),
				Pattern.compile("(.*)(寻找一下)(.*)?"),
				Pattern.compile("(.*)(查找一下)(.*)?"),
				Pattern.compile("(.*)(检索一下)(.*)?"),
				Pattern.compile("(.*)(搜索)(.*)?"),
				Pattern.compile("(.*)(寻找)(.*)?"),
				Pattern.compile("(.*)(查找)(.*)?"),
				Pattern.compile("(.*)(检索)(.*)?"),
				Pattern.compile("(.*)(百度查一下)(.*)?"),
				Pattern.compile("(.*)(百度搜一下)(.*)?"),
				Pattern.compile("(.*)(百度一下)(.*)?"),
				Pattern.compile("(.*)(百度搜)(.*)?"),
				Pattern.compile("(.*)(百度)(.*)?"),
				Pattern.compile("(.*)(谷歌查一下)(.*)?"),
				Pattern.compile("(.*)(谷歌搜一下)(.*)?"),
				Pattern.compile("(.*)(谷歌一下)(.*)?"),
				Pattern.compile("(.*)(谷歌搜)(.*)?"), };

		// Longer phrases precede their prefixes, else "搜索" would leave "一下天气" as the query; group
		// 3 is the query, group 1 is discarded, e.g. "帮我搜索一下天气" searches "天气".
		for (Pattern pattern : searchCment) {
			Matcher matchSearch = pattern.matcher(text);
			if (matchSearch.matches()) {
				String query = matchSearch.group(3);
				sendAnswerSession(mContext.getString(R.string.is_search) + query);
				startWidgtInfo("搜索", getDefSearchUrl(query));
				return;
			}
		}

		// No phrase matched, so the whole utterance is the query.
		sendAnswerSession(mContext.getString(R.string.is_search) + text);
		startWidgtInfo("搜索", getDefSearchUrl(text));
	}
}
