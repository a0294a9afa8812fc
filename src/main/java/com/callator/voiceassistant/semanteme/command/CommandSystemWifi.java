/*
 * Switches Wi-Fi on or off through WifiSwitcher and speaks a confirmation. Argument "1" opens it,
 * and any other non-null value, including "", closes it.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;

import com.base.command.CommandArguments;
import com.callator.base.inf.parse.IVoiceCommand;
import com.almefen.common.util.WifiSwitcher;

//无线网络开关
public class CommandSystemWifi extends AbstractVoiceCommand {

    private String argIsOpen = "";  //1 打开 0 关闭
    private Context mContext;

    public CommandSystemWifi(Context context, CommandArguments args) {
        super(context, args, "CommandSystemWifi");
        mContext = context;
        argIsOpen = args.getString(0);
    }


    private void closeWifi(){

        // A fresh WifiSwitcher is made per call. The confirmation is sent as soon as close()
        // returns, with no check of its outcome.
        WifiSwitcher gprs = new WifiSwitcher(mContext);
        gprs.close();
        
        sendAnswerSession("无线网络已经关闭");
        
    }

    private void openWifi(){
        WifiSwitcher gprs = new WifiSwitcher(mContext);
        gprs.open();
        sendAnswerSession("无线网络已经开启");

    }
    
    
    @Override
    public IVoiceCommand execute() {
       
        if (argIsOpen.equals("1")) {
            
            openWifi();
        }else {
            closeWifi();
        }
        
        return null;
    }


}
