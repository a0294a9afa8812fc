/*
 * Settings screen for the assistant, built from preferences in the set_list resource. onCreate
 * wires each preference to this activity as both change and click listener and fills in the
 * summaries from stored values. onPreferenceChange keeps a summary in step with the edited value.
 * onPreferenceClick routes by key to the upgrade page, the guide page or a wake-up mode dialog.
 * The wake-up dialog's initial choice is derived from two AppConfig flags rather than from the
 * stored select index that onCreate uses for the summary.
 */
package com.almefen.assistant.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.widget.EditText;

import com.almefen.assistant.upgrade.UpgradeNoticeActivity;
import com.almefen.assistant.wakeup.WakeupService;
import com.almefen.common.config.AppConfig;
import com.almefen.common.util.Logger;
import com.almefen.common.view.CommonSetActivity;

/****
 * 
 *事件响应
 */

public class AssistantSetActivity extends CommonSetActivity implements  Preference.OnPreferenceChangeListener,Preference.OnPreferenceClickListener{
	private Preference updatePreference;
	private Preference helpPreference;
	private EditTextPreference myInfoPreference;	
	private EditText myInfoEditText;
	private EditTextPreference robotInfoPreference;
	private EditText robotInfoEditText;
	Preference weakupPreference;
	AppConfig appData;
	/**
	 * Index order matters: 0 means wake-up off, 1 means wake-up on the main screen, 2 means always
	 * awake in the background; wakeupSelectItem and the dialog choice index into this order.
	 */
	String[] wakeupItems=new String[]{"唤醒关闭",
			"在小智主界面唤醒",
			"保持后台一直唤醒"};
	private int wakeupSelectItem=0;
	
	//启动唤醒服务，enable为true时服务ID为0，否则为1
	static void startWakeupService(AssistantSetActivity activity, boolean enable){
		Intent intent = new Intent(activity, WakeupService.class);
		intent.putExtra("EKEY_WAKE_UP_SERVECE_ID", enable ? 0 : 1);
		activity.startService(intent);
	}
	
	//广播停止识别
	static void stopRecognise(AssistantSetActivity activity){
		Intent intent = new Intent();
		intent.setAction("AKEY_STOP_RECOGNISE");
		activity.sendBroadcast(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.set_list);
		
		this.setStatusText("设置");
		
		updatePreference = this.findPreference("PKEY_SET_UPDATE");
		updatePreference.setOnPreferenceClickListener(this);
		helpPreference= this.findPreference("PKEY_SET_HELP");
		helpPreference.setOnPreferenceClickListener(this);
		// Because && binds tighter than ||, the new-item layout is used when url and content are
		// both non-empty and PKEY_CHECKBOX_PROMPT is false, or whenever PKEY_SHOW_ONE_NEW_ICON_SET
		// is true; that flag is then reset so the marker is shown once.
		if(this.isNeedUpdate("isSetUpdate")){
			String updateUrl= getConfigParams(this.getString(R.string.assistant_update_url));
			String updateContent= getConfigParams(this.getString(R.string.assistant_update_content));
			if(updateUrl!=null&& !updateUrl.equals("")&&updateContent!=null&& !updateContent.equals("")&&!this.getPrefBoolean("PKEY_CHECKBOX_PROMPT")||this.getPrefBoolean("PKEY_SHOW_ONE_NEW_ICON_SET")){
				updatePreference.setLayoutResource(R.layout.set_item);
				this.resetPrefBoolean("PKEY_SHOW_ONE_NEW_ICON_SET");
			}
		}else{
			updatePreference.setLayoutResource(R.layout.set_item_none);
		}
		
		myInfoPreference = (EditTextPreference)this.findPreference("PKEY_MYINFO_NAME");
		myInfoPreference.setOnPreferenceChangeListener(this);
		myInfoPreference.setOnPreferenceClickListener(this);
		myInfoPreference.setSummary(myInfoPreference.getText().toString());

		//唤醒设置
		wakeupSelectItem=this.getPrefInteger("PKEY_SET_WEAKUP_SELECT_ITEM");
		weakupPreference= this.findPreference("PKEY_SET_WEAKUP");
		weakupPreference.setOnPreferenceChangeListener(this);
		weakupPreference.setOnPreferenceClickListener(this);
		weakupPreference.setSummary(wakeupItems[wakeupSelectItem]);
		
		// appData is created here and is needed later by onPreferenceClick to read the wake-up
		// flags.
		appData = new AppConfig(this);
		//自定义机器人名称
		robotInfoPreference = (EditTextPreference)this.findPreference("PKEY_ROBOTINFO_NAME");
		robotInfoPreference.setOnPreferenceChangeListener(this);
		robotInfoPreference.setOnPreferenceClickListener(this);
		robotInfoPreference.setSummary(robotInfoPreference.getText().toString());

		//限制输入长度
		myInfoEditText= myInfoPreference.getEditText();
		// setFilters replaces the field's filter array, so both name fields accept at most 10
		// characters.
		myInfoEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		//限制输入长度
		robotInfoEditText= robotInfoPreference.getEditText();
		robotInfoEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode== KeyEvent.KEYCODE_BACK){
			//设置小智主内容界面的标志
			this.resetPrefBoolean("PKEY_SET_SHOW_MAIN_VIEW");
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		//设置摘要
		if(preference.getKey().equals("PKEY_ROBOTINFO_NAME")){
			if (((String) newValue).equals("")) {
				preference.setSummary("");
			} 
			else {
				preference.setSummary((String) newValue);
			}
		}
		else if(preference.getKey().equals("PKEY_MYINFO_NAME")){
			if (((String) newValue).equals("")) {
				preference.setSummary("");
			} 
			else {
				preference.setSummary((String) newValue);
			}
		}
		
		// For a list preference, the summary becomes the entry label at the index of the new
		// value, so newValue must be one of its entry values.
		if (preference instanceof ListPreference) {
			ListPreference listPreference=(ListPreference) preference;
			listPreference.setSummary(listPreference.getEntries()[listPreference.findIndexOfValue((String)newValue)]);   	
	
		}
		
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The upgrade page opens only when isNeedUpdate is true and both the update url and the
		// update content config values are non-empty; every other case shows the up-to-date toast.
		if(preference.getKey().equals("PKEY_SET_UPDATE")){
			if(this.isNeedUpdate("isSetUpdate")){
				String updateUrl= getConfigParams(this.getString(R.string.assistant_update_url));
				String updateContent= getConfigParams(this.getString(R.string.assistant_update_content));
				Logger.debug("AssistantSetActivity","onPreferenceClick",
						"updateUrl:"+updateUrl+";"+"updateContent:"+updateContent);
				//升级地址和升级信息均不为空，跳转到升级页面，否则提示暂时没有升级
				if(updateUrl==null|| updateUrl.equals("")||updateContent==null|| updateContent.equals("")){
					this.showToast("当前已是最新版本");
				}else{
					Intent updateNoticeIntent 
							= new Intent(AssistantSetActivity.this, UpgradeNoticeActivity.class);
					this.startActivity(updateNoticeIntent);
				}
			}else{
				this.showToast("当前已是最新版本");
			}
		}else if(preference.getKey().equals("PKEY_SET_HELP")){
			Intent guideIntent = new Intent(AssistantSetActivity.this, AssistantGuideActivity.class);
			guideIntent.putExtra("source", "set");//设置来源
			guideIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(guideIntent);
        }else if(preference.getKey().equals("PKEY_SET_WEAKUP")){
			boolean enableWeakup= appData.getPrefBoolean("PKEY_ASSISTANT_WAKE_UP",false);
			boolean enableAliveWeakup= appData.getPrefBoolean("PKEY_ASSISTANT_WAKE_UP_ALWAYS_RUN",false);
			// Example: wake-up on and always-run off gives select 1; both on gives 2; wake-up off
			// gives 0 whatever the always-run flag holds.
			int select=0;
			if(enableWeakup){			
				if(!enableAliveWeakup){	
					//小智主界面唤醒 
					select=1;
				}else{
					select=2;
				}
			}else{
				select=0;
			}
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setTitle("唤醒设置");
			//唤醒关闭、在小智主界面唤醒、保持后台一直唤醒
			String[] items=new String[]{"唤醒关闭",
					"在小智主界面唤醒",
					"保持后台一直唤醒"};
			// The listener gets the starting index, so it knows which mode was active before the
			// user picks.
			builder.setSingleChoiceItems(items, select, new WakeupModeListener(this,select));
			builder.show();
        }
		// Every click, whatever its key, is reported as not consumed.
		return false;
	}
}
