/*
 * Handles a voice request to open an app or a web page, taking the target name from the first
 * command argument. execute rejects a blank name with a RuntimeException and then takes one of
 * three paths: opening the default browser, replying and forwarding the question to the server
 * when the name contains certain characters, or looking the name up as an installed app. The
 * lookup path runs operaByContactsName, then AppUtil.getPackageNameByAppName, then
 * doSomethingbyFlag, which reads the "flag" and "applist" entries of the returned map. Each
 * successful path replies with a confirmation and then wakes the screen through lightScreen.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;
import android.os.PowerManager;

import com.base.command.CommandArguments;
import com.callator.base.app.AppInfo;
import com.callator.base.app.AppUtil;
import com.callator.base.common.utl.LogManager;
import com.callator.base.contacts.ContactsUtil;
import com.callator.base.inf.parse.IVoiceCommand;
import com.callator.voiceassistant.ui.util.ConstantUtil;

import java.util.List;
import java.util.Map;

public class CommandOpenAppAndWebExternal extends AbstractVoiceCommandExternal
{
    private Context mContext;

    private Map<String, Object> mHashMap;

    private String mQuestion = "";

    private List<Object> mAppList;

    private String mAppName = ""; // 采集的APP Name

    /*** 构造函数 **/
    public CommandOpenAppAndWebExternal(Context mContext, CommandArguments commandInfo)
    {
        super(mContext);
        mQuestion = commandInfo.question;

        // Argument 0 only replaces the empty default when it is non-null, so a missing argument
        // leaves mAppName as "" and execute throws.
        if (commandInfo != null && commandInfo.getArgument(0) != null)
        {
            mAppName = commandInfo.getArgument(0);
        }
       
        this.mContext = mContext;
    }

    /** 根据标识去做的事情 **/
    public void doSomethingbyFlag(Map<String, Object> map, String settingName)
    {
        String flag = (String) map.get("flag");
        AppInfo app = null;

        // A "not exist" flag aborts before the list is read.
        if (flag.equals(ContactsUtil.mContactsFlagNotExist))
        {
            throw new RuntimeException();
        }

        List<Object> appNames = (List<Object>) map.get("applist");

        // A missing or empty "applist" aborts even when the flag says the app exists.
        if (appNames == null || appNames.size() <= 0)
        {
            throw new RuntimeException();
        }

        if (flag.equals(ContactsUtil.mContactsFlagExist))
        {
            // Only the first entry is launched, even when several apps matched the name.
            app = (AppInfo) appNames.get(0);

            String packageName = app.getmPackageName();
            int toggleStatus = AppUtil.openApp(mContext,packageName);
            // A status of 0 from openApp counts as success, and any other value throws.
            if (toggleStatus == 0)
            {
                sendAnswerSession("\u5df2\u7ecf\u4e3a\u4f60\u6253\u5f00:" + settingName);
                lightScreen();
            }
            else
            {
                throw new RuntimeException();
            }
        }
        else if (flag.equals(ContactsUtil.mContactsFlagNotExistLike))
        {
            // A "like" flag, which signals an approximate match, is treated as a failure.
            throw new RuntimeException();
        }
    }

    @Override
    public IVoiceCommand execute()
    {
        if(mAppName == null || mAppName.trim().length()<=0)
        {
            throw new RuntimeException();
        }
        
        // The browser path is tried first, so a name that ConstantUtil accepts never reaches the
        // keyword or app lookup.
        if (ConstantUtil.isOpenWeb(mAppName))
        {
            if(!AppUtil.openDefaultWebByPackageName(mContext))
            {
                throw new RuntimeException();
            }
            sendAnswerSession("\u5df2\u7ecf\u4e3a\u4f60\u6253\u5f00:" + mAppName);
            lightScreen();
        }
        else if (mAppName.contains("\u7f51") || mAppName.contains("\u7f51\u7ad9") || mAppName.contains("\u4e3b\u9875")
                || mAppName.contains("\u9996\u9875"))
        {
            // For site-like names the reply is sent before the question is forwarded, so the user
            // hears a confirmation whatever the server does.
            sendAnswerSession("\u5df2\u7ecf\u4e3a\u4f60\u6253\u5f00:" + mAppName);
            lightScreen();
            sendToServer(mQuestion);
        }
        else
        {
            operaByContactsName(mAppName);
        }
        return null;
    }

    public Context getContext()
    {
        return this.mContext;
    }

    public void lightScreen()
    {
        PowerManager pm = null;
        PowerManager.WakeLock wl = null;
        pm = (PowerManager) this.getContext().getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire, and the immediate release means
        // the lock never keeps it on afterwards.
        wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                "SimpleTimer");
        wl.acquire();
        wl.release();
    }

    /** 根据应用名查找并打开应用 **/
    public void operaByContactsName(String appName)
    {
        Map<String, Object> map = null;

        try
        {
            map = AppUtil.getPackageNameByAppName(appName, this.getContext());
        }
        catch (Exception e)
        {
            // A lookup exception is only logged, which leaves map null, and the check below then
            // turns it into a RuntimeException.
            LogManager.printStackTrace(e);
        }

        // 找不到对应的应用
        if (map == null)
        {
            throw new RuntimeException();
        }

        // 做一些这个标识 需要做的事情
        doSomethingbyFlag(map, appName);
    }
}
