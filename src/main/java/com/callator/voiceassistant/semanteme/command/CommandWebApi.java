/*
 * Shows web content for a voice request: argument 0 is a type, 1 a URL and 2 a message to speak.
 * The "webViewType" preference, read once at construction, decides how general content is shown.
 * The 每日美图 and 游戏 types ignore that preference.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;

import com.base.command.CommandArguments;
import com.callator.base.common.utl.BaseContext;
import com.callator.base.common.utl.LogManager;
import com.callator.base.inf.parse.IVoiceCommand;

public class CommandWebApi extends AbstractVoiceCommand{
    private String mUrl;
    private String mType;
    private String mMsg;
    private BaseContext mBaseContext;
    private boolean mWebViewType;
    
    public CommandWebApi(Context context,CommandArguments args) {
        super(context, args,"CommandWebApi");        
        mType = args.getString(0);
        mUrl = args.getString(1);
        mMsg = args.getString(2);
        mBaseContext = new BaseContext(context);
        mWebViewType = mBaseContext.getPrefBoolean("webViewType");
        
    }

    @Override
    public IVoiceCommand execute() {
        LogManager.d("arg0 is "+mType+" arg1 is "+mUrl+"arg2 is "+mMsg);
        // The message is spoken unless it is null, empty or contains 游戏.
        if(mMsg != null && !"".equals(mMsg)){
            if(!mMsg.contains("游戏")){
                sendAnswerSession(mMsg, false);
            }
        }
        // 游戏 goes to startGameWidget and 每日美图 to startWidget, whatever the preference says.
        if("每日美图".equals(mType) || "游戏".equals(mType)){
            if("游戏".equals(mType)){
                startGameWidget(mUrl);
            }else{
                startWidget(mUrl);
            }
        }else{
            // With the preference false, both type and URL go to sendWebWidget; when it is true,
            // only the URL is opened through startWidget.
            if(!mWebViewType){
                sendWebWidget(mType, mUrl);
            }else{
                startWidget(mUrl);
            }
        }
        return null;
    }
    

}
