/*
 * Voice command that turns a numeric action code into a media player control. excute acts only
 * while the static mCanOprationOrder flag is set. Codes 3, 4, 0 and 2 send messages to the
 * command's handler, code 1 posts a MediaControlRunnable after one second, and code 5 builds and
 * runs a CommandPlayMedia command. Each recognized code then gets a spoken confirmation that
 * reuses action as its text; any other input goes to requestServer.
 */
package com.almefen.assistant.command;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.base.command.CommandArgs;

import java.util.regex.Matcher;

public class CommandMediaControl extends VoiceCommand
{

    private String action;
    /**
     * Static and shared by all instances; while it is false, every code falls through to
     * requestServer.
     */
    public static boolean mCanOprationOrder = false;

    /**
     * Neither Matcher constructor sets action.
     */
    public CommandMediaControl(String s, int i, Handler handler, Context context, Matcher matcher)
    {
        super(s, i, handler, context);
    }

    public CommandMediaControl(int i, Handler handler, Context context, CommandArgs commandargs)
    {
        super(i, handler, context, commandargs);
        action = commandargs.getParam(0);
        // The returned handler is not used here.
        getHandler();
    }

    public CommandMediaControl(int i, Handler handler, Context context, Matcher matcher)
    {
        super("CommandMediaControl", i, handler, context);
    }

    @Override
    public VoiceCommand excute()
    {
        if (mCanOprationOrder)
        {
            if (action.equals("3"))
            {
                getHandler().sendEmptyMessage(508);
                // From here on, action holds reply text instead of the code, and the final
                // confirmation appends it.
                action = "\u6362\u4E86\u4E0B\u4E00\u9996";
            } else
            if (action.equals("4"))
            {
                action = "\u6362\u4E86\u4E0A\u4E00\u9996";
                getHandler().sendEmptyMessage(509);
            } else
            if (action.equals("1"))
            {
                action = "\u6682\u505C";
                // Delayed by 1000 ms instead of acting at once, unlike the other codes.
                getHandler().postDelayed(new MediaControlRunnable(this), 1000L);
            } else
            if (action.equals("5"))
            {
                action = "\u6362\u6B4C";
                // Arguments for CommandPlayMedia: "0", two empty strings, then "1".
                CommandArgs commandargs = new CommandArgs();
                commandargs.commandName = "CommandPlayMedia";
                commandargs.addParam("0");
                commandargs.addParam("");
                commandargs.addParam("");
                commandargs.addParam("1");
                // Runs the created command and then each command its excute returns, stopping at
                // the first null; a null from MakeCommand runs nothing.
                for (VoiceCommand voicecommand = CommandFactory.MakeCommand(getSessionId(), commandargs, getContext(), getHandler()); voicecommand != null; voicecommand = voicecommand.excute());
            } else
            if (action.equals("0"))
            {
                action = "\u9000\u51FA";
                Message message = new Message();
                // Messages 510 and 507 carry arg1 = 0, while 508 and 509 are sent as empty
                // messages.
                message.what = 510;
                message.arg1 = 0;
                getHandler().sendMessage(message);
            } else
            if (action.equals("2"))
            {
                Message message1 = new Message();
                message1.what = 507;
                message1.arg1 = 0;
                action = "\u5F00\u59CB";
                getHandler().sendMessage(message1);
            } else
            {
                super.requestServer("\u4EB2\uFF0C\u4E0D\u77E5\u9053\u60A8\u8BF4\u7684\u4EC0\u4E48\u54E6");
                return null;
            }
            // Not reached for unknown codes, which return right after requestServer is
            // called.
            super.sendAnswerSession((new StringBuilder("\u597D\u7684,\u8FD9\u5C31")).append(action).toString());
        } else
        {
            // Taken whenever mCanOprationOrder is false, whatever the action.
            super.requestServer("\u4EB2\uFF0C\u4E0D\u77E5\u9053\u60A8\u8BF4\u7684\u4EC0\u4E48\u54E6");
        }
        return null;
    }
}
