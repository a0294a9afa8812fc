/*
 * Shows a fan group screen whose list rows are built from an online configuration parameter, with
 * buttons that open forum pages through openUrl. When the parameter is missing or empty, a
 * built-in string is used instead. Both sources use entries separated by "@@", each holding a
 * title and a content value separated by "||". The parsed rows are handed to GroupListAdapter,
 * together with a marker that tells each row whether it is first, last or in between.
 */
package com.almefen.assistant.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.base.net.NetworkUtil;
import com.callator.base.common.utl.BaseActivity;
import com.callator.base.common.utl.LogManager;
import com.callator.base.umeng.OnlineConfigurationUtil;
import com.almefen.assistant.main.R;
import com.almefen.common.view.GroupListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/** 粉丝QQ群界面 */
public class QqGroupActivity extends BaseActivity {
	/**
	 * Row data for GroupListAdapter: each map holds title, content and a linBack marker for the
	 * row's place in the list.
	 */
	ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

	/** 有网络时用浏览器打开链接，否则提示并跳转到无线设置 */
	void openUrl(String url) {
		// Without a connection it shows a toast and opens the wireless settings; otherwise it
		// hands the URL to any activity that handles ACTION_VIEW. Any exception, such as no
		// matching activity, is only logged.
		try {
			if (!NetworkUtil.isNetworkConnected(this)) {
				Toast.makeText(this, getString(R.string.qq_group_wifi_error), Toast.LENGTH_LONG).show();
				startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
			} else {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
			}
		} catch (Exception e) {
			LogManager.printStackTrace(e);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qq_group_activity);
		LinearLayout linWeibo = (LinearLayout) this.findViewById(R.id.linWeibo);
		LinearLayout linBBS = (LinearLayout) this.findViewById(R.id.linBBS);
		ListView lvQgroup = (ListView) this.findViewById(R.id.lvQgroup);
		ImageButton imgSetBack = (ImageButton) this.findViewById(R.id.set_back_btn);
		linWeibo.setOnClickListener(new WeiboClickListener(this));
		linBBS.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openUrl("http://forum.example/forum.php?mobile=2");
			}
		});
		imgSetBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//找达人
		findViewById(R.id.daren).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The group id is appended as the gid query parameter.
				String groupid = "146192463";
				String url = "http://forum.example/forum.php?mobile=2&gid="+groupid;
				openUrl(url);
			}
		});
		//热门活动
		findViewById(R.id.hotActivity).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String groupid = "188852194";
				String url = "http://forum.example/forum.php?mobile=2&gid="+groupid;
				openUrl(url);
			}
		});
		OnlineConfigurationUtil configurationUtil = new OnlineConfigurationUtil(this);
		String group_data = configurationUtil.getOnLineParam("fans_qq_group");
		String defGroupUrl="小智粉丝会1群-助手交流||76147422@@小智粉丝会2群-助手交流||262560629@@"+
		                   "小智粉丝会3群-助手交流||260036280@@小智粉丝会4群-助手交流||67520894@@"+
		                   "小智粉丝会5群-锁屏交流||261968500@@小智粉丝会6群-助手交流||220690260@@"+
     	                   "小智粉丝会7群-助手交流||242663442@@小智粉丝会8群-助手交流||222905447@@"+
		                   "小智粉丝会9群-助手交流||199179080@@小智粉丝会10群-助手交流||260278893@@"+
     	                   "小智粉丝会11群-锁屏交流||306013783@@小智粉丝会12群-锁屏交流||306013805@@"+
		                   "小智粉丝会13群-助手交流||278343482@@小智粉丝会14群-助手交流||143975678@@"+
		                   "小智粉丝会15群-家庭助手||246866261";		
		// A null or empty online value falls back to the built-in list.
		if (group_data==null||"".equals(group_data)) {
			group_data=defGroupUrl;
		}
		String[] strep = group_data.split("\\@\\@");
		for (int i = 0; i < strep.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			// Each entry needs a "||" separator; st[0] is the title and st[1] the content.
			String[] st = strep[i].split("\\|\\|");
			map.put("title", st[0]);
			map.put("content", st[1]);
			// The first row is marked top, the last bottom and the others center; a single entry
			// is marked top, since the first check wins.
			if (i == 0)
				map.put("linBack", "top");
			else if (i == strep.length - 1)
				map.put("linBack", "bottom");
			else
				map.put("linBack", "center");
			items.add(map);
		}
		lvQgroup.setAdapter(new GroupListAdapter(this, items));
		lvQgroup.setDivider(null);
	}
}
