/*
 * Answers questions about the owner's name and stores a new name. Only the CommandArgs constructor
 * sets action and name. excute matches action against four fixed action names, replies through
 * sendAnswerSession, and in the MasterName case saves the name under PKEY_MYINFO_NAME. It always
 * returns null, which ends a command chain such as the loop in CommandMediaControl.
 */
package com.almefen.assistant.command;

import android.content.Context;
import android.os.Handler;

import com.base.command.CommandArgs;

import java.util.regex.Matcher;

/**
 * 主人的名称相关
 */
public class CommandMasterName extends VoiceCommand
{

    /**
     * Action names in the order excute tests them; indexes 0 to 3 choose the branches, so
     * reordering the array changes which reply is given.
     */
    private String[] actions;
    private String action;
    private String name;

    /**
     * Leaves action null, so excute matches no action and sends no reply.
     */
    public CommandMasterName(String s, int i, Matcher matcher, Handler handler, Context context, boolean flag)
    {
        super("CommandMasterName", i, matcher, handler, context, flag);
        actions = (new String[]
        {
            "GetMasterName", "NotOldName", "ChangeName", "MasterName"
        });
    }

    public CommandMasterName(int i, Handler handler, Context context, CommandArgs commandargs)
    {
        super(i, handler, context, commandargs);
        actions = (new String[]
        {
            "GetMasterName", "NotOldName", "ChangeName", "MasterName"
        });
        action = commandargs.getParam(0);
        name = commandargs.getParam(1);
    }

    public CommandMasterName(String s, int i, Handler handler, Context context, String s1)
    {
        super("CommandMasterName", i, handler, context);
        actions = (new String[]
        {
            "GetMasterName", "NotOldName", "ChangeName", "MasterName"
        });
    }

    public CommandMasterName(String s, int i, Handler handler, Context context, Matcher matcher)
    {
        super("CommandMasterName", i, handler, context);
        actions = (new String[]
        {
            "GetMasterName", "NotOldName", "ChangeName", "MasterName"
        });
    }

    @Override
    public VoiceCommand excute()
    {
        // Replies with the saved name, or with a default word when no name has been saved.
        if (actions[0].equals(action))
            super.sendAnswerSession((new StringBuilder("您是")).append(getPrefString("PKEY_MYINFO_NAME", "主人")).append("啊").toString());
        else if (actions[1].equals(action))
        {
            String s = getPrefString("PKEY_MYINFO_NAME", "");
            if (name != null && !"".equals(name))
            {
                // Saying the saved name itself brings a follow-up question; any other name is
                // answered by repeating it.
                if (name.equals(s))
                    super.sendAnswerSession("哦，知道了，那您叫什么呢?");
                else
                    super.sendAnswerSession((new StringBuilder("我没叫您")).append(name).append("啊!").toString());
            }
            else
                super.sendAnswerSession("我没叫您啊");
        } else
        if (actions[2].equals(action))
            super.sendAnswerSession("那我以后该叫您什么呢?");
        else
        if (actions[3].equals(action))
            if (name == null)
            {
                // Reached only when the command carried no second parameter.
                super.sendAnswerSession("您是谁啊?");
            } else
            {
                String s1 = name;
                // 名字最多十个字符
                boolean flag1 = !((s1 == null || "".equals(s1)) || s1.length() > 10);
                if (!flag1)
                    super.sendAnswerSession((new StringBuilder(String.valueOf(name))).append("这个名字太长了哦，最多十个字符哦！").toString());
                else
                {
                    super.sendAnswerSession((new StringBuilder("我知道了,以后叫您")).append(name).toString());
                    // Saved only after the length check passes, so later GetMasterName replies use
                    // this name.
                    setPrefString("PKEY_MYINFO_NAME", name);
                }
            }
        return null;
    }
}
