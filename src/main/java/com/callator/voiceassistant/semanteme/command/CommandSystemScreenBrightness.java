/*
 * Adjusts screen brightness by voice. The first argument "1" raises it, "0" lowers it, and any
 * other value does nothing. The current level is read from system settings, moved by 20 and
 * clamped to 30..255. The new level is then sent in a broadcast together with a spoken reply. If
 * the brightness mode was automatic, reading the level switches it to manual and treats the
 * current level as 30.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.base.command.CommandArguments;
import com.base.log.ExceptionLogger;
import com.callator.base.inf.parse.IVoiceCommand;

//屏幕亮度调节
public class CommandSystemScreenBrightness extends AbstractVoiceCommand {
  
    /**
     * Compared in execute against "1" and "0" only.
     */
    private String argIsIncrease="";  //1 或者  0

    private Context mContext;

    public CommandSystemScreenBrightness(Context context, CommandArguments args) {
        super(context, args, "CommandRemind");
        mContext = context;
        argIsIncrease = args.getString(0);
        
    }

    /**
     * Returns 30 after forcing manual mode when the mode setting is automatic (1). Otherwise it
     * returns the stored SCREEN_BRIGHTNESS, and a missing value is logged and gives 0. The
     * declared exception can only come from reading the mode.
     */
    private int getScreenBrightness() throws Settings.SettingNotFoundException  {

        int curBrightness = 0;
        int curScreenBrightnessModel = 0;
        ContentResolver cr = mContext.getContentResolver();
            if (android.provider.Settings.System.getInt(
                    cr,
                    android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE) == 1) {
                // curScreenBrightnessModel is still 0 here, the manual mode value.
                android.provider.Settings.System.putInt(cr,
                        android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
                        curScreenBrightnessModel);// 设置为手动模式
                // 30 is the same floor unLightScreen clamps to, so leaving automatic mode starts
                // from the minimum.
                curBrightness=30*1;
            }else {
                 try { 
                     curBrightness = Settings.System.getInt(cr,Settings.System.SCREEN_BRIGHTNESS); 
                 } catch (Settings.SettingNotFoundException e) { 
                     ExceptionLogger.log(e);
                 } 
            }
        return curBrightness;
    }
    
    private void lightScreen(){
        int curScreenBrightness = 0;
        
        try {
            curScreenBrightness=getScreenBrightness();
        } catch (Exception e) {
            ExceptionLogger.log(e);
            
        }
        int curScreenBrightnessChange=0;
    
        // Only exactly 255 counts as the maximum, so 240 takes the else branch.
        if (curScreenBrightness==255) {
            sendAdjustScreenAction(255);
            sendAnswerSession("当前已经是屏幕最大亮度");
        }else {
            // 240 + 20 = 260 is clamped to 255, while 100 becomes 120.
            curScreenBrightnessChange=curScreenBrightness+20;
            if (curScreenBrightnessChange<255) {
            }else {
                curScreenBrightnessChange=255;
            }
            sendAnswerSession("已为您调节屏幕亮度。");
            sendAdjustScreenAction(curScreenBrightnessChange);
            
        }
       
    }
    
    /**
     * Only broadcasts the requested level under "screen_brightness"; the setting itself is not
     * written here.
     */
    private void sendAdjustScreenAction(int value){

        Intent in = new Intent();
        in.setAction("AKEY_RESET_SCREEN_LIGHTNESS");
        in.putExtra("screen_brightness", value);
        mContext.sendBroadcast(in); 
    }
    
    private void unLightScreen(){
        int curScreenBrightness=0;
        try {
            curScreenBrightness=getScreenBrightness();
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        int curScreenBrightnessChange=0;
        
        // A failed read leaves 0 here, which lands in this branch and sends 30.
        if (curScreenBrightness<=30*1) {
            sendAdjustScreenAction(30*1);
            sendAnswerSession("当前已经是屏幕最低亮度");
        }else {
            // 45 - 20 = 25 is raised to 30, while 100 becomes 80.
            curScreenBrightnessChange=curScreenBrightness-20;
                if (curScreenBrightnessChange>=30*1) {
                }else {
                    curScreenBrightnessChange=30*1;
                }
                sendAnswerSession("已为您调节屏幕亮度。");
                sendAdjustScreenAction(curScreenBrightnessChange);

        }

    }
    
    @Override
    public IVoiceCommand execute() {
       
        if (argIsIncrease.equals("1")) { 
            lightScreen();
        }else if (argIsIncrease.equals("0")) {
            unLightScreen();
        }
       
        
        return null;
    }


}
