/*
 * Reacts to package broadcasts. On replace, it starts RestartAlarmService. On install, it marks
 * any of three known speech-engine packages as installed, selects that engine ("0", "1" or "2" in
 * "PKEY_TTS_PLAY_CHOOSE") and reloads the sample player. It then adds the new app's label, icon
 * and package to the static AppSearchList collections. On removal, it drops those entries. If the
 * removed engine was the selected one, it switches to another installed engine. Removing voice
 * search resets the recognition engine to "0" and broadcasts a re-init action.
 */
package com.almefen.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

import com.almefen.assistant.apps.AppSearchList;
import com.almefen.common.config.AppConfig;
import com.almefen.common.config.LocationSuffixes;
import com.almefen.common.service.RestartAlarmService;
import com.almefen.common.util.Logger;

import java.util.List;

public class AssistantReceiver extends BroadcastReceiver {
    private AppConfig prefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A new AppConfig is created for each broadcast, since a receiver's fields do not outlive
        // onReceive.
        prefs = new AppConfig(context);
        // getAction() is dereferenced directly, so an intent without an action throws here.
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
                context.startService(new Intent(context,RestartAlarmService.class));
        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            try {
                // The data string has the form "package:<name>"; substring(8) drops the
                // 8-character "package:" prefix.
                String packageName = intent.getDataString().substring(8);

                // Fetched before the engine checks and used below to find the new package's
                // ApplicationInfo.
                List<PackageInfo> appList = context.getPackageManager().getInstalledPackages(0);

                if(packageName.equals("com.velvalia.sharedtts")){ // 安装了捷通
                    prefs.setPrefBoolean("PKEY_TTS_IS_INSTALL_JITONG", true);
                    prefs.setPrefString("PKEY_TTS_PLAY_CHOOSE", String.valueOf(2));
                    // Only this branch also sets the integer preference keyed by
                    // LocationSuffixes.suffixes[2] to 0, and that index matches engine choice 2.
                    prefs.setPrefInteger(LocationSuffixes.suffixes[2], 0);
                    // The player is reloaded only if getTtsSamplePlayer(true) returns one.
                    if(prefs.getTtsSamplePlayer(true) != null)
                        prefs.getTtsSamplePlayer(true).reload();
                    
                } else if(packageName.equals("com.samsung.SMT")) { // 安装了samsung
                    prefs.setPrefBoolean("PKEY_TTS_IS_INSTALL_SAMSUNG", true);
                    prefs.setPrefString("PKEY_TTS_PLAY_CHOOSE", String.valueOf(1));
                    if(prefs.getTtsSamplePlayer(true) != null)
                        prefs.getTtsSamplePlayer(true).reload();
                } else if(packageName.equals("com.snda.tts.service")) { // 安装了盛大
                    prefs.setPrefBoolean("PKEY_TTS_IS_INSTALL_SHENGDA", true);
                    prefs.setPrefString("PKEY_TTS_PLAY_CHOOSE", String.valueOf(0));
                    if(prefs.getTtsSamplePlayer(true) != null)
                        prefs.getTtsSamplePlayer(true).reload();
                } else if(packageName.equals("com.google.android.voicesearch")) {
                }

                // Linear search for the new package; if it is not in the list, nothing is added to
                // AppSearchList.
                for (PackageInfo app : appList) { // 将新安装的应用加入应用列表
                    if (app.packageName.equals(packageName)) {
                        ApplicationInfo appInfo = app.applicationInfo;

                        String title = "";
                        Drawable icon = null;
                        // A failure to load the label or icon is swallowed; the app is still
                        // added, with title "" and icon null.
                        try {
                            title = appInfo.loadLabel(context.getPackageManager())
                                            .toString();
                            icon = appInfo.loadIcon(context.getPackageManager());
                        } catch (Exception e) {
                        }

                        // The label maps are keyed by title, so two apps with the same label
                        // overwrite each other there, while appLabels and searchLabels keep
                        // duplicates.
                        AppSearchList.packageLabels.put(app.packageName, title);
                        AppSearchList.appLabels.add(title);
                        AppSearchList.searchLabels.add(title);
                        AppSearchList.labelIcons.put(title, icon);
                        AppSearchList.labelPackages.put(title, app.packageName);

                        break;
                    }
                }
            } catch (Exception e) {
                // Any failure is logged and not rethrown, so the broadcast always completes.
                Logger.error(e, "AssistantReceiver", "onReceive");
            }
        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            try {
                String packageName = intent.getDataString().substring(8);

                // The removed label, or null for an unknown package, is the key for the other four
                // removals.
                String key = AppSearchList.packageLabels.remove(packageName);
                AppSearchList.appLabels.remove(key);
                AppSearchList.searchLabels.remove(key);
                AppSearchList.labelIcons.remove(key);
                AppSearchList.labelPackages.remove(key);

                if(packageName.equals("com.velvalia.sharedtts")){ // 卸载了捷通
                    prefs.setPrefBoolean("PKEY_TTS_IS_INSTALL_JITONG", false);
                    // The default "4" matches no engine index, so a missing choice is left alone.
                    if(prefs.getPrefString("PKEY_TTS_PLAY_CHOOSE", "4").equals("2")){ // 卸载了默认的选择播音
                        // Falls back to engine 0 before engine 1; if neither is installed, the
                        // choice stays "2".
                        if(prefs.getPrefBoolean("PKEY_TTS_IS_INSTALL_SAMSUNG", false) || prefs.getPrefBoolean("PKEY_TTS_IS_INSTALL_SHENGDA", false)) {
                            if(prefs.getPrefBoolean("PKEY_TTS_IS_INSTALL_SHENGDA", false)) {
                                prefs.getTtsSamplePlayer().setEngine(0);  
                                prefs.setPrefString("PKEY_TTS_PLAY_CHOOSE", "0");
                            }
                            else if(prefs.getPrefBoolean("PKEY_TTS_IS_INSTALL_SAMSUNG", false)) {
                                prefs.getTtsSamplePlayer().setEngine(1);
                                prefs.setPrefString("PKEY_TTS_PLAY_CHOOSE", "1");
                            }
                        }
                    }
                } else if(packageName.equals("com.samsung.SMT")) { // 卸载了samsung
                    prefs.setPrefBoolean("PKEY_TTS_IS_INSTALL_SAMSUNG", false);
                    if(prefs.getPrefString("PKEY_TTS_PLAY_CHOOSE", "4").equals("1")){ // 卸载了默认的选择播音
                        // Falls back to engine 0 before engine 2; if neither is installed, the
                        // choice stays "1".
                        if(prefs.getPrefBoolean("PKEY_TTS_IS_INSTALL_JITONG", false) || prefs.getPrefBoolean("PKEY_TTS_IS_INSTALL_SHENGDA", false)) {
                            if(prefs.getPrefBoolean("PKEY_TTS_IS_INSTALL_SHENGDA", false)) {
                                prefs.getTtsSamplePlayer().setEngine(0);
                                prefs.setPrefString("PKEY_TTS_PLAY_CHOOSE", "0");
                            }
                            else if(prefs.getPrefBoolean("PKEY_TTS_IS_INSTALL_JITONG", false)) {
                                prefs.getTtsSamplePlayer().setEngine(2);
                                prefs.setPrefString("PKEY_TTS_PLAY_CHOOSE", "2");
                            }
                        }
                    }
                } else if(packageName.equals("com.snda.tts.service")) { // 卸载了盛大
                    prefs.setPrefBoolean("PKEY_TTS_IS_INSTALL_SHENGDA", false);
                    if(prefs.getPrefString("PKEY_TTS_PLAY_CHOOSE", "4").equals("0")){ // 卸载了默认的选择播音
                        // Falls back to engine 2 before engine 1; if neither is installed, the
                        // choice stays "0".
                        if(prefs.getPrefBoolean("PKEY_TTS_IS_INSTALL_JITONG", false) || prefs.getPrefBoolean("PKEY_TTS_IS_INSTALL_SAMSUNG", false)) {
                            if(prefs.getPrefBoolean("PKEY_TTS_IS_INSTALL_JITONG", false)) {
                                prefs.getTtsSamplePlayer().setEngine(2);
                                prefs.setPrefString("PKEY_TTS_PLAY_CHOOSE", "2");
                            }
                            else if(prefs.getPrefBoolean("PKEY_TTS_IS_INSTALL_SAMSUNG", false)) {
                                prefs.getTtsSamplePlayer().setEngine(1);
                                prefs.setPrefString("PKEY_TTS_PLAY_CHOOSE", "1");
                            }
                        }
                    }
                }  else if(packageName.equals("com.google.android.voicesearch")) {
                    // Resets the recognition choice to "0" and broadcasts INIT_RECOGNISE_ENGINE so
                    // its receivers can re-initialise.
                    prefs.setPrefString("PKEY_RECOGNISE_ENGINE", "0");
                    Intent intentqurystate = new Intent();
                    intentqurystate.setAction("com.almefen.assistant.INIT_RECOGNISE_ENGINE");
                    prefs.sendBroadcast(intentqurystate);  
                }

            } catch (Exception e) {
                Logger.error(e, "AssistantReceiver", "onReceive");
            }
        }
    } ;
}
