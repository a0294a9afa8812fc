/*
 * Shows QQ group links and opens them. The link list comes from a stored string, or from a string
 * resource when the stored value is empty. parseItems splits that string into title and content
 * entries, each tagged with a top, center or bottom background position. Three clickable views use
 * listener classes that receive this activity.
 */
package com.almefen.assistant.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.almefen.common.util.Logger;
import com.almefen.common.util.NetworkUtil;
import com.almefen.common.view.QqGroupAdapter;
import com.almefen.common.view.UmengActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class QqGroupActivity extends UmengActivity{
	ArrayList linkItems=new ArrayList();
	
	//无网络时提示并打开无线设置，否则用浏览器打开链接
	static void openLink(QqGroupActivity activity, String url){
		try{
			if(!NetworkUtil.isNetworkAvailable(activity)){
				Toast.makeText(activity, activity.getString(2131362341), Toast.LENGTH_LONG).show();
				activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
			}else{
				Intent intent=new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				activity.startActivity(intent);
			}
		}catch(Exception e){
			Logger.error(e);
		}
	}
	
	private void parseItems(String items){
		HashMap hashMap;
		// The separators are escaped because split takes a regex; "||" unescaped would mean an
		// empty alternation.
		String[] values=items.split("\\@\\@");
		for(int i=0;i<values.length;i++){
			hashMap = new HashMap();
			// Each entry must contain "||", otherwise reading index 1 throws.
			String[] entries=values[i].split("\\|\\|");
			hashMap.put("title", entries[0]);
			hashMap.put("content", entries[1]);
			// Example: "A||a@@B||b@@C||c" tags A top, B center and C bottom; a single entry gets
			// top because the first check wins.
			if(i==0)
				hashMap.put("linBack", "top");
			else if(i==values.length-1)
				hashMap.put("linBack", "bottom");
			else
				hashMap.put("linBack", "center");
			linkItems.add(hashMap);
		}	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_qq_group);
		
		LinearLayout linkLayout1=(LinearLayout)this.findViewById(R.id.linLayout1);
		LinearLayout linkLayout2=(LinearLayout)this.findViewById(R.id.linLayout2);
		ListView linkList=(ListView)this.findViewById(R.id.link_list);
		Button linkButton=(Button)findViewById(R.id.link_qq_btn);
		
		linkLayout1.setOnClickListener(new LinkClickListener1(this));
		linkLayout2.setOnClickListener(new LinkClickListener2(this));
		linkButton.setOnClickListener(new LinkClickListener3(this));
		
		String valueStr="";
		valueStr=this.getPrefString("", "");
		// An empty stored value falls back to the built-in group string.
		if(valueStr.equals("")){
			valueStr=this.getString(R.string.assistant_qq_group);
			parseItems(valueStr);
		}else{
			parseItems(valueStr);
		}
		
		//建立adapter
		QqGroupAdapter adapter=new QqGroupAdapter(this,linkItems);
		
		linkList.setAdapter(adapter);  
	    linkList.setDivider(null);
	}
}
