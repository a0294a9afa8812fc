/*
 * Weather query that speaks each answer through a TTSControllerProxy instead of the parent's
 * answer session; everything else is inherited from CommandQueryWeather.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;

import com.base.command.CommandArguments;
import com.almefen.assistant.main.TTSControllerProxy;

public class CommandQueryWeatherExternal extends CommandQueryWeather
{
    private Context mContext;

    private TTSControllerProxy mTTSControllerProxy;

    public CommandQueryWeatherExternal(Context context, CommandArguments commandInfo)
    {
        super(context, commandInfo);
        // isExternal is set to false after the parent constructor has run, overriding whatever
        // value that constructor assigned.
        this.isExternal = false;
        this.mContext = context;
    }

    @Override
    protected void sendAnswerSession(String text)
    {
        // The proxy is created on the first answer and reused for later ones, so every answer uses
        // the same instance.
        if (mTTSControllerProxy == null)
            mTTSControllerProxy = new TTSControllerProxy(mContext);
        mTTSControllerProxy.play(text);
    }
}
