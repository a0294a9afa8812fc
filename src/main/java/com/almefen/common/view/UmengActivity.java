/*
 * Activity base that applies server-supplied online parameters to the static settings in
 * LocationSuffixes and to stored preferences. onCreate starts a LocalTtsInitThread.
 * applyOnlineConfig first runs the inherited refresh calls, then copies each non-empty parameter
 * into its static field. It then uses the updated recognition settings to choose and announce a
 * speech engine, and fetches the start-up picture when it is missing. pickRandomKeyword draws news
 * keywords from those settings without repeating ones already shown.
 */
package com.almefen.common.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.external.tts.LocalTtsEngine;
import com.almefen.assistant.data.PathConfig;
import com.almefen.assistant.data.net.FileDownloader;
import com.almefen.common.config.AppConfig;
import com.almefen.common.config.LocationSuffixes;
import com.almefen.common.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class UmengActivity extends BaseActivity
{
	private Handler handler = new Handler();;

	/**
	 * 在线参数开启本地TTS且选择本地播放时，加载本地TTS引擎
	 */
	static void loadLocalTts(UmengActivity activity)
	{
		if (LocationSuffixes.localTtsSwitch.equals("on") && activity.getPrefString("PKEY_TTS_PLAY_CHOOSE", "4").equals("4"))
		{
			LocalTtsEngine.load(new AppConfig(activity));
		}
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Started as a separate thread, so onCreate returns without waiting for engine setup.
		new LocalTtsInitThread(UmengActivity.this).start();
	}

	protected void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * 获取umeng在线参数
	 */
	protected final void applyOnlineConfig()
	{
		// These inherited refresh calls run before any parameter is read.
		this.onError();
		this.updateUmeng();
		this.updateOnlineConfig();

		/* 获取上传地址 */
		final String uploadDomain = getConfigParams("uploadUrl");
		// Each parameter below follows one rule: a null or empty value leaves the current
		// LocationSuffixes field unchanged.
		Logger.debugAt("UmengActivity", "uploadUrl", "domain:" + uploadDomain);
		if (uploadDomain != null && !uploadDomain.equals(""))
		{
			LocationSuffixes.uploadUrl = uploadDomain;
		}

		final String askDomain = getConfigParams("askUrl");
		Logger.debugAt("UmengActivity", "askUrl", "domain:" + askDomain);
		if (askDomain != null && !askDomain.equals(""))
		{
			LocationSuffixes.askUrl = askDomain;
		}

		final String recogniseDomain = getConfigParams("recogniseUrl");
		Logger.debugAt("UmengActivity", "updateUmengUrl", "domain:" + recogniseDomain);
		if (recogniseDomain != null && !recogniseDomain.equals(""))
		{
			LocationSuffixes.recogniseUrl = recogniseDomain;
		}

		final String loginDomain = getConfigParams("loginUrl");
		Logger.debugAt("UmengActivity", "updateUmengUrl", "login domain:" + loginDomain);
		if (loginDomain != null && !loginDomain.equals(""))
		{
			LocationSuffixes.loginUrl = loginDomain;
		}

		// The update URL and version parameters are looked up under keys taken from string
		// resources rather than literals.
		final String downloadDomain = getConfigParams(getString(R.string.updateurl));
		/* 获取版本更新地址 */
		Logger.debugAt("UmengActivity", "updateUmengUrl", "update url:" + downloadDomain);
		if (downloadDomain != null && !downloadDomain.equals(""))
		{
			LocationSuffixes.updateUrl = downloadDomain;
		}

		String version = getConfigParams(getString(R.string.keyversion));
		Logger.debugAt("UmengActivity", "updateUmengUrl", "newVersionName:" + version);
		if (version != null && !version.equals(""))
		{
			LocationSuffixes.newVersionName = version;
		}
		String commandDownloadUrl = this.getConfigParams("commandDownloadUrl");
		Logger.debug("commandDownloadUrl:" + commandDownloadUrl);
		if (commandDownloadUrl != null && !commandDownloadUrl.equals(""))
		{
			com.almefen.common.config.LocationSuffixes.commandDownloadUrl = commandDownloadUrl;
		}

		String commandSearchUrl = this.getConfigParams("commandSearchUrl");
		Logger.debug("commandSearchUrl:" + commandSearchUrl);
		if (commandSearchUrl != null && !commandSearchUrl.equals(""))
		{
			com.almefen.common.config.LocationSuffixes.commandSearchUrl = commandSearchUrl;
		}

		String searchUrlPath = this.getConfigParams("commandSearchImageUrl");
		Logger.debug("commandSearchImageUrl:" + searchUrlPath);
		if (searchUrlPath != null && !searchUrlPath.equals(""))
		{
			com.almefen.common.config.LocationSuffixes.commandSearchImageUrl = searchUrlPath;
		}

		String searchHotNewslUrlPath = this.getConfigParams("searchHotnews");
		Logger.debug("searchHotnews:" + searchHotNewslUrlPath);
		if (searchHotNewslUrlPath != null && !searchHotNewslUrlPath.equals(""))
		{
			com.almefen.common.config.LocationSuffixes.searchHotnewsUrl = searchHotNewslUrlPath;
		}

		String searchNewsKeywordUrlPath = this.getConfigParams("searchNewsKeyword");
		Logger.debug("searchNewsKeyword:" + searchNewsKeywordUrlPath);
		if (searchNewsKeywordUrlPath != null && !searchNewsKeywordUrlPath.equals(""))
		{
			com.almefen.common.config.LocationSuffixes.newsKeywords = searchNewsKeywordUrlPath;
		}

		// This value feeds the switch that loadLocalTts checks.
		String localTTSKeywords = this.getConfigParams("setLocalTTS");
		Logger.debug("setLocalTTS:" + localTTSKeywords);
		if (localTTSKeywords != null && !localTTSKeywords.equals(""))
		{
			com.almefen.common.config.LocationSuffixes.localTtsSwitch = localTTSKeywords;
		}
		String reconizeEngine = this.getConfigParams("open_google_engine");
		Logger.debug("reconizeEngine:" + reconizeEngine);
		if (reconizeEngine != null && !reconizeEngine.equals(""))
		{
			com.almefen.common.config.LocationSuffixes.openGoogleEngine = reconizeEngine;
		}

		String isChooseRecognise = this.getConfigParams("is_choose_recognise");
		Logger.debug("isChooseRecognise:" + isChooseRecognise);
		if (isChooseRecognise != null && !isChooseRecognise.equals(""))
		{
			com.almefen.common.config.LocationSuffixes.chooseRecogniseMode = isChooseRecognise;
		}

		String chooseRecognise = this.getConfigParams("choose_recognise");
		Logger.debug("chooseRecognise:" + chooseRecognise);
		if (chooseRecognise != null && !chooseRecognise.equals(""))
		{
			com.almefen.common.config.LocationSuffixes.chooseRecognise = chooseRecognise;
		}
		// The mode is read only after the fields above are updated. Mode "0" uses the Google
		// engine when it is enabled: a missing package is installed; otherwise engine "7" is
		// stored and INIT_RECOGNISE_ENGINE is broadcast. A mode other than "0", "1" or "2" changes
		// no engine setting.
		if (com.almefen.common.config.LocationSuffixes.chooseRecogniseMode.equals("0"))
		{
			if (com.almefen.common.config.LocationSuffixes.openGoogleEngine.equals("true"))
			{
				/**
				 * 未安装时安装Google语音识别安装包
				 */
				if (!isInstalledGoogleAPK())
				{
					installGoogleApk();
				}
				else
				{
					setPrefString("PKEY_RECOGNISE_ENGINE", "7");
					Intent intent = new Intent();
					intent.setAction("com.almefen.assistant.INIT_RECOGNISE_ENGINE");
					sendBroadcast(intent);
				}
			}
		}
		else if (com.almefen.common.config.LocationSuffixes.chooseRecogniseMode.equals("1"))
		{
			// Mode "1" saves the current engine under savedEngineKey, switches to the online
			// choice and broadcasts INIT_RECOGNISE_ENGINE; mode "2" restores the saved engine,
			// defaulting to "0", and broadcasts the same action.
			setPrefString(com.almefen.common.config.LocationSuffixes.savedEngineKey, getPrefString("PKEY_RECOGNISE_ENGINE", "0"));
			setPrefString("PKEY_RECOGNISE_ENGINE", com.almefen.common.config.LocationSuffixes.chooseRecognise);
			this.setPrefString("PKEY_RECOGNISE_ENGINE", getPrefString("PKEY_RECOGNISE_ENGINE", "0"));
			{
				Intent intent = new Intent();
				intent.setAction("com.almefen.assistant.INIT_RECOGNISE_ENGINE");
				sendBroadcast(intent);
			}
		}

		else if (com.almefen.common.config.LocationSuffixes.chooseRecogniseMode.equals("2"))
		{
			Logger.info("设置前的值" + getPrefString("PKEY_RECOGNISE_ENGINE", "0"));
			setPrefString("PKEY_RECOGNISE_ENGINE", getPrefString(com.almefen.common.config.LocationSuffixes.savedEngineKey, "0"));
			this.setPrefString("PKEY_RECOGNISE_ENGINE", getPrefString("PKEY_RECOGNISE_ENGINE", "0"));
			{
				Intent intent = new Intent();
				intent.setAction("com.almefen.assistant.INIT_RECOGNISE_ENGINE");
				sendBroadcast(intent);
			}
		}

		String picName = this.getConfigParams("umkey_start_picname");
		Logger.debug("picName:" + picName);
		// A picture name of "null" or empty is ignored; otherwise the name is stored and the image
		// is downloaded from startPicUrl plus the name when startPicDir has no file of that name.
		if (picName != null && !picName.equals("null") && !picName.equals(""))
		{
			setPrefString("PKEY_MY_STARTPICNAME", picName);

			if (picName != null && !picName.equals(""))
			{
				// 应用程序启动图片名称
				String savePath = PathConfig.startPicDir + picName;

				File appStartPicFile = new File(savePath);
				if (!appStartPicFile.exists())
				{
					FileDownloader downloadFileAsync = new FileDownloader(getInnerBaseContext());
					String url = PathConfig.startPicUrl + picName;

					downloadFileAsync.download(url);

				}
			}

		}

		String qqGroup = this.getConfigParams("fans_qq_group");
		Logger.debug("qqGroup" + qqGroup);
		if (qqGroup != null && !qqGroup.equals("null") && !qqGroup.equals(""))
		{
			{

				setPrefString("", qqGroup);
			}
		}
	}

	/**
	 * Mirrors PKEY_CHECKBOX_PROMPT, default true, into PKEY_NOT_RUN_SET.
	 */
	protected void updatePromptPref()
	{
		Boolean hasPreference = getPrefBoolean("PKEY_CHECKBOX_PROMPT", true);
		if (!hasPreference)
		{
			setPrefBoolean("PKEY_NOT_RUN_SET", false);
		}
		else
		{
			setPrefBoolean("PKEY_NOT_RUN_SET", true);
		}

	}

	/**
	 * 随机显示正确命令提示
	 */
	public final String pickRandomKeyword()
	{
		// Returns a random keyword from the '|'-separated newsKeywords that is not yet in the used
		// list stored under usedKeywordsKey, and appends it to that list. E.g. keywords "a|b|c"
		// with used "a" yield b or c; picking c stores "a|c". Once all are used, or the list is
		// empty or "null", it returns an empty string.
		String keyword = "";
		ArrayList<String> keywordSet = new ArrayList<String>();
		Map<String, String> resultMap = new HashMap<String, String>();
		String keywordStr = LocationSuffixes.newsKeywords;
		if (!keywordStr.equals("null") && !keywordStr.equals(""))
		{
			String[] keywordArr = keywordStr.split("\\|");

			for (int i = 0; i < keywordArr.length; i++)
			{
				// The stored used list is read and turned into a lookup map for each keyword
				// checked.
				String usedKeyword = getPrefString(LocationSuffixes.usedKeywordsKey, "");

				if (!usedKeyword.equals(""))
				{
					String[] usedKeywordArr = usedKeyword.split("\\|");
					Map<String, String> usedKeywordMap = new HashMap<String, String>();
					for (int k = 0; k < usedKeywordArr.length; k++)
					{

						usedKeywordMap.put(usedKeywordArr[k], usedKeywordArr[k]);

					}
					if (usedKeywordMap.get(keywordArr[i]) == null)
					{
						keywordSet.add(keywordArr[i]);
						resultMap.put(keywordArr[i], keywordArr[i]);
					}
				}
				else
				{
					keywordSet.add(keywordArr[i]);
					resultMap.put(keywordArr[i], keywordArr[i]);
				}
			}
		}

		if (keywordSet.size() > 0)
		{
			// nextInt needs a positive bound, which the size check above ensures.
			int randomInt = new Random().nextInt(keywordSet.size());
			keyword = keywordSet.get(randomInt);
			if (resultMap.get(keyword) != null)
			{
				String usedKeyword = getPrefString(LocationSuffixes.usedKeywordsKey, "");
				if (usedKeyword.equals(""))
				{
					usedKeyword = keyword;
				}
				else
				{
					// Joined with '|' so the split above recognises it on the next call.
					usedKeyword = getPrefString(LocationSuffixes.usedKeywordsKey) + "|" + keyword;
				}
				setPrefString(LocationSuffixes.usedKeywordsKey, usedKeyword);
			}
		}
		return keyword;
	}

}
