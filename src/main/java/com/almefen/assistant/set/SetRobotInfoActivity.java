/*
 * Settings screen for the speech recognition engine, the recognition language, the TTS engine, and
 * that engine's role and voice speed. onCreate fills every summary from stored preferences and
 * from EngineTypeHelper. onPreferenceChange stores each change and broadcasts
 * AKEY_CHANGE_TTS_ENGINE after every change it accepts. Roles are stored per TTS engine, under the
 * role key of the matching TtsVoiceConfig.voiceConfigs entry. For TTS engine "1", role and speed
 * are set in an external app's config screen, and those two preferences are marked
 * click-suppressed; onResume applies that marking again.
 */
package com.almefen.assistant.set;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;

import com.callator.base.common.utl.LogManager;
import com.callator.base.umeng.OnlineConfigurationUtil;
import com.almefen.assistant.main.EngineTypeHelper;
import com.almefen.assistant.main.R;
import com.almefen.assistant.main.activity.CommonSetActivity;
import com.almefen.assistant.config.TtsVoiceConfig;
import com.almefen.assistant.dialog.TtsInstallDialogs;
import com.almefen.widget.controls.MListPreference;
import com.almefen.widget.controls.SeekBarPreference;

public class SetRobotInfoActivity extends CommonSetActivity implements Preference.OnPreferenceChangeListener,Preference.OnPreferenceClickListener {

	private MListPreference robotRolePref;
	private ListPreference ttsPlayChoosePref;
	
	private SeekBarPreference voiceSpeedPref;
	
	Preference engineIdentifyPref;

	private ListPreference languagePref;
	
	/**
	 * Index 0 corresponds to engine type "0" and index 1 to type "7", or to type "8" when the
	 * online parameter is "true"; both the summary and the picker dialog use this mapping.
	 */
	String[] engineNames = new String[]{"讯飞识别", "思必驰识别" };
	
	private String[] languageNames = { "中文", "粤语", "英文" };

	/**
	 * Shows the stored language, but any recognition engine other than "0" forces the summary to
	 * Chinese and disables the choice. The stored index is still copied to the no-UI key: with "2"
	 * stored and engine "7", the summary reads Chinese while 2 is saved.
	 */
	final void refreshLanguageSummary() {
		String engineType = EngineTypeHelper.getEngineType(this);
		LogManager.e("EngineType is " + engineType);
		int selectIndex = Integer.parseInt(baseContext.getPrefString(
				"PKEY_RECOGNISE_LANGUAGE", "0"));
		languagePref.setSummary(languageNames[selectIndex]);
		if (!engineType.equals("0")) {
			languagePref.setEnabled(false);
			languagePref.setSummary("中文");
		} else {
			languagePref.setEnabled(true);
		}
		//保存选中的语言序号，供讯飞无界面识别使用
		baseContext.setPrefInteger("PKEY_XUNFEI_NO_UI_REC_LANGUAGE_INDEX", selectIndex);
		LogManager.e("Language type is " + selectIndex);
	}

	/**
	 * Tells listeners elsewhere in the app that recognition settings changed; it is sent after a
	 * language change.
	 */
	final void notifyEngineChanged() {
		Intent intent = new Intent();
		intent.setAction("AKEY_CHANGE_RECOGNISE_ENGINE");
		sendBroadcast(intent);
	}
	
	/**
	 * The role kept for an engine, under that engine's role key; 0 when none was picked.
	 */
	private int indexOfRole(String rolePrefKey) {
		return getPrefInteger(rolePrefKey);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings_robotinfo);
		setStatusBarTitle(getString(R.string.set_tts_engine_title));

		engineIdentifyPref = findPreference("PKEY_SET_VOICE_ENGINE_IDENTIFY");
		engineIdentifyPref.setOnPreferenceClickListener(this);
		// The engine type string is parsed to an int so it can be compared with the numeric types
		// below.
		int engineType = Integer.valueOf(EngineTypeHelper.getEngineType(this));
		//在线参数为"true"时显示为思必驰识别
		String isChoiceCloud = new OnlineConfigurationUtil(this).getOnLineParam("set_ai_recognise_default");
		// Type 7 shows the second name and type 0 the first. Type 8 shows the second name only
		// when the online parameter is "true", and otherwise a fixed label. Any other type leaves
		// the summary empty.
		engineIdentifyPref.setSummary(
				engineType == 7 ? engineNames[1]
				: engineType == 0 ? engineNames[0]
				: (engineType == 8 ? "true".equals(isChoiceCloud) ? engineNames[1]
				: "云知声识别"
				: ""));
		
		languagePref = (ListPreference) findPreference("PKEY_RECOGNISE_LANGUAGE");
		languagePref.setOnPreferenceChangeListener(this);
		refreshLanguageSummary();
		
		robotRolePref = (MListPreference) findPreference("PKEY_SET_ROBOT_ROLE");
		robotRolePref.setOnPreferenceChangeListener(this);
		robotRolePref.setOnPreferenceClickListener(this);	
		// The stored TTS choice is an index into TtsVoiceConfig.voiceConfigs and matches the entry
		// values "0" to "3" set below.
		int ttsChoose = Integer.valueOf(getPrefString("PKEY_TTS_PLAY_CHOOSE", "0"));
		ttsPlayChoosePref = (ListPreference) findPreference("PKEY_TTS_PLAY_CHOOSE");
		// If any step in this block throws, the rest of it is skipped silently, including
		// registering the change listener on the TTS choice.
		try {
			robotRolePref.setEntries(TtsVoiceConfig.voiceConfigs[ttsChoose].roleNames);
			int robotRoleIndex = indexOfRole(TtsVoiceConfig.voiceConfigs[ttsChoose].rolePrefKey);
			// The summary and the selected value both come from the role index kept for this
			// engine, so the list opens on the stored role.
			robotRolePref.setSummary(TtsVoiceConfig.voiceConfigs[ttsChoose].roleNames[robotRoleIndex]);
			robotRolePref.setValue(String.valueOf(robotRoleIndex));
			ttsPlayChoosePref.setOnPreferenceChangeListener(this);
			ttsPlayChoosePref.setEntries(TtsVoiceConfig.engineNames);
			ttsPlayChoosePref.setEntryValues(new String[]{"0","1","2","3"});
			ttsPlayChoosePref.setDefaultValue(TtsVoiceConfig.engineNames[ttsChoose]);
		} catch (Exception e) {
		}
		ttsPlayChoosePref.setSummary(ttsPlayChoosePref.getEntry());
		
		voiceSpeedPref = (SeekBarPreference) findPreference("PKEY_SET_VOICESPEED");
		voiceSpeedPref.setOnPreferenceChangeListener(this);
		voiceSpeedPref.setOnPreferenceClickListener(this);
		// The summary is the raw numeric speed.
		voiceSpeedPref.setSummary(String.valueOf(voiceSpeedPref.getValue()));
		
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String key = preference.getKey();
		if(key.equals("PKEY_SET_ROBOT_ROLE")){
			// The role is saved under the role key of the TTS engine currently selected, so
			// switching engines keeps each engine's own role.
			int checked = Integer.parseInt((String)newValue);
			int ttsChoose = Integer.valueOf(getPrefString("PKEY_TTS_PLAY_CHOOSE", "0"));
			setPrefInteger(TtsVoiceConfig.voiceConfigs[ttsChoose].rolePrefKey, checked);
		}
		else if(key.equals("PKEY_SET_VOICESPEED")){
			// The speed is read from the preference itself rather than from newValue.
			int value = voiceSpeedPref.getValue();
			setPrefInteger("PKEY_SET_VOICESPEED",value );
			voiceSpeedPref.setSummary(String.valueOf(value));
		}else if (key.equals("PKEY_TTS_PLAY_CHOOSE")) {
			// Choosing engine "1" needs its install flag. Without it, the install dialog is shown
			// and false is returned, so the choice is rejected and no broadcast is sent.
			if(newValue.equals("1")){
				boolean is_install_shengda=getPrefBoolean("PKEY_TTS_IS_INSTALL_SHENGDA", false);
				if(!is_install_shengda){
						TtsInstallDialogs.create(this).show();
						return false;
				}else{
					robotRolePref.setSuppressClick(true);
					voiceSpeedPref.setSuppressClick(true);
				}
			}else if(newValue.equals("0")){
				robotRolePref.setSuppressClick(false);
				voiceSpeedPref.setSuppressClick(false);
			}
			robotRolePref.setEntries(TtsVoiceConfig.voiceConfigs[Integer.valueOf((String) newValue)].roleNames);
			int ttsChoose = Integer.valueOf((String) newValue);
			// The role list is rebuilt for the newly chosen engine, and the engine's own stored
			// role is selected. Example: switching to "2" with 1 stored under its role key selects
			// and shows roleNames[1].
			int robotRoleIndex= indexOfRole(TtsVoiceConfig.voiceConfigs[ttsChoose].rolePrefKey);
			robotRolePref.setEntries(TtsVoiceConfig.voiceConfigs[ttsChoose].roleNames);
			robotRolePref.setSummary(TtsVoiceConfig.voiceConfigs[ttsChoose].roleNames[robotRoleIndex]);
			robotRolePref.setValue(robotRoleIndex+"");
		}
		else if (key.equals("PKEY_RECOGNISE_LANGUAGE")) {
			this.baseContext.setPrefString("PKEY_RECOGNISE_LANGUAGE",
					Integer.parseInt(newValue + "") + "");
			refreshLanguageSummary();
			notifyEngineChanged();
		}		
		// This runs after the key-specific branches, so for list preferences it sets the final
		// summary to the entry matching newValue.
		if (preference instanceof ListPreference) {
			ListPreference listPre = ((ListPreference) (preference));
			listPre.setSummary(listPre.getEntries()[listPre.findIndexOfValue((String) newValue)]);
		}
		// Sent after every accepted change, including role, speed and language changes, not only
		// TTS engine changes.
		Intent intent = new Intent();
		intent.setAction("AKEY_CHANGE_TTS_ENGINE");
		sendBroadcast(intent);
		return true;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (preference == engineIdentifyPref) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.set_recogize));
			int enginKey = Integer.valueOf(EngineTypeHelper.getEngineType(this));
			OnlineConfigurationUtil util = new OnlineConfigurationUtil(this);
			String isChoiceCloud = util.getOnLineParam("set_ai_recognise_default");
			// Preselects index 1 for type 7, or for type 8 when the online parameter is "true".
			// Every other case preselects index 0.
			int wichDefultIndex=(enginKey == 7?1:
							enginKey == 8 && "true".equals(isChoiceCloud)?1:
								0);
			// The default index uses the same mapping as the summary in onCreate, so the dialog
			// opens on the engine the summary names.
			builder.setSingleChoiceItems(engineNames, wichDefultIndex,
					new EngineChoiceListener(this, isChoiceCloud));
			builder.setPositiveButton(getString(R.string.cancel),
					new DismissClickListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();
		}
		
		
		// 角色设置点击
		if (preference.getKey().equals("PKEY_SET_ROBOT_ROLE")) {
			// For engine "1", roles are set in the external TTS app's config screen. The
			// default is "0", as used elsewhere.
			if(getPrefString("PKEY_TTS_PLAY_CHOOSE", "0").equals("1")){
				// The external config screen is started by explicit class name; if it cannot be
				// started, the exception is caught and a toast is shown instead.
				Intent intent=new Intent();
				intent.setClassName("com.snda.tts.service", "com.snda.tts.config.TtsConfig");
				try {
					startActivity(intent);
					// Suppression is set only after the external screen has started.
					robotRolePref.setSuppressClick(true);
					voiceSpeedPref.setSuppressClick(true);
				} catch (Exception e) {
					LogManager.printStackTrace(e);
					showToast("没有找到听听中心。");
				}
			}
			// The role entries are reloaded for the current engine on every click, whichever
			// engine it is, before the list opens.
			String ttsChoose = getPrefString("PKEY_TTS_PLAY_CHOOSE", "0");
			robotRolePref.setEntries(TtsVoiceConfig.voiceConfigs[Integer.valueOf(ttsChoose)].roleNames);
			
			if (robotRolePref.findIndexOfValue(robotRolePref.getValue())>=TtsVoiceConfig.voiceConfigs[Integer.valueOf(ttsChoose)].roleNames.length) {//角色值超出当前引擎的角色数时重置为第一个
				robotRolePref.setValueIndex(0);
				robotRolePref.setSummary(TtsVoiceConfig.voiceConfigs[Integer.valueOf(ttsChoose)].roleNames[0]);
			}
		}else if(preference.getKey().equals("PKEY_SET_VOICESPEED")){
			// Only engine "1" redirects speed to the external screen; both outcomes still return
			// true.
			String ttsChoose = getPrefString("PKEY_TTS_PLAY_CHOOSE", "0");
			if(ttsChoose.equals("1")){
				Intent intent=new Intent();
				intent.setClassName("com.snda.tts.service", "com.snda.tts.config.TtsConfig");
				try {
					startActivity(intent);
				} catch (Exception e) {
					LogManager.printStackTrace(e);
					showToast("没有找到听听中心。");
					return true;
				}
			}
		}
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Suppression is applied again when the screen returns to the foreground, for example
		// after coming back from the external config screen; other engines are not unsuppressed
		// here.
		if(getPrefString("PKEY_TTS_PLAY_CHOOSE", "0").equals("1")){
			robotRolePref.setSuppressClick(true);
			voiceSpeedPref.setSuppressClick(true);
		}
	}
	
}
