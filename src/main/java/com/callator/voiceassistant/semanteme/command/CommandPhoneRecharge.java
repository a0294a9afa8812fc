/*
 * Builds the recipient text for the phone recharge widget from the first argument (number or
 * contact name) and the second argument (amount). execute picks the text in one of three ways:
 * with no argument it uses the device's own number, or a remembered number from preferences; an
 * all-digit argument is used directly; otherwise the contact's numbers are looked up. Each choice
 * is written as "label|number", and the result goes into getMap together with the amount before
 * the widget is sent.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;
import android.widget.Toast;

import com.base.command.CommandArguments;
import com.callator.base.common.utl.BaseContext;
import com.callator.base.common.utl.LogManager;
import com.callator.base.contacts.ContactsUtil;
import com.callator.base.inf.parse.IVoiceCommand;
import com.callator.voiceassistant.ui.util.ConstantUtil;
import com.almefen.assistant.util.AssistantUtil;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommandPhoneRecharge extends AbstractVoiceCommand
{
    /*** 待充值号 **/
    private String mMessage;

    /*** 充值金额 **/
    private String mMoney;

    private String mMessageToWidget;

    private Context mContext;

    /**
     * Used with matches(), so the whole string must be digits, not just contain some.
     */
    private Pattern pattern = Pattern.compile("\\d+");

    /*** 构造函数 **/
    public CommandPhoneRecharge(Context context, CommandArguments commandInfo)
    {
        super(context, commandInfo, "CommandPhoneRecharge");

        mMessage = commandInfo.getArgument(0);
        mMoney = commandInfo.getArgument(1);

        mContext = context;
    }

    private String[] getNumberString(String contactsName)
    {

        // 通过联系人名字 得到 电话号码
        String numbers = "";
        try
        {
            numbers = ContactsUtil.getTrueNumberByName(contactsName, mContext);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // 存在 多个号码 1,2,3
        // 电话号码
        String[] strNumber = null;
        try
        {
            // If the lookup returns null, split throws and is swallowed, so the method returns
            // null; if the lookup itself throws, numbers stays "" and a one-element array comes
            // back.
            strNumber = numbers.split(",");
        }
        catch (Exception e)
        {
        }
        return strNumber;
    }

    /** 是否是多个号码 **/
    private boolean isHasMoreNumber(String messageTo)
    {
        String numbers = "";
        try
        {
            numbers = ContactsUtil.getTrueNumberByName(messageTo, mContext);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // 电话号码
        String[] numberArray = null;

        try
        {
            numberArray = numbers.split(",");
        }
        catch (Exception e)
        {
        }

        // One element means a single number, so only two or more comma-separated pieces return
        // true, e.g. "111,222" gives true.
        if (numberArray == null
                || "".equals(numberArray)
                || numberArray.length == 1)
        {
            return false;
        }

        if (numberArray.length > 1)
        {
            return true;
        }

        return false;
    }

    /**
     * 判断电话号码是否合法
     */
    private boolean isPhoneNumber(String str)
    {
        // Spaces are removed first, so "138 0000" becomes "1380000" and matches, while "+86" fails
        // because of the plus sign.
        String temp = str.replaceAll(" ", "");
        Matcher matcher = pattern.matcher(temp);
        return matcher.matches();
    }

    @Override
    public IVoiceCommand execute()
    {
        if (mMessage == null || "".equals(mMessage))
        {
            mMessageToWidget = AssistantUtil.getLocalNumber(mContext);
            // A non-empty local number gets a label prefix; otherwise the number saved under
            // "PKEY_MAY_BE_NUMBER_OF_PHONE" is used with a different prefix.
            if (!"".equals(mMessageToWidget) && mMessageToWidget != null)
            {
                mMessageToWidget = "\u672c\u673a\u53f7\u7801|" + mMessageToWidget;
            }
            else
            {
                BaseContext modBaseContext = new BaseContext(mContext);

                mMessageToWidget = modBaseContext.getPrefString(
                        "PKEY_MAY_BE_NUMBER_OF_PHONE", "");
                mMessageToWidget = "\u4e0a\u6b21\u4f7f\u7528|" + mMessageToWidget;
            }
        }
        else
        {
            // 可能是数字
            if (ConstantUtil.isNum(mMessage))
            {
                mMessageToWidget = "\u53f7\u7801|" + mMessage;
            }
            else
            {
                String numbers = "";
                try
                {
                    numbers = ContactsUtil.getTrueNumberByName(mMessage, mContext);
                }
                catch (Exception e)
                {
                    LogManager.printStackTrace(e);
                }

                if (numbers != null && numbers.trim().length() > 0)
                {
                    String[] strNumber = numbers.split(",");

                    String tempStr = "";

                    for (int i = 0; i < strNumber.length; i++)
                    {
                        // Each number becomes one "name|number," entry with a trailing comma, e.g.
                        // name "Tom" with "111,222" gives "Tom|111,Tom|222,".
                        tempStr += mMessage + "|" + strNumber[i] + ",";
                    }

                    mMessageToWidget = tempStr;

                }
                else
                {
                    // When no number is found the widget text is cleared, and the user is told
                    // both by the answer session and by a long toast.
                    mMessageToWidget = "";
                    String text = "\u901a\u8baf\u5f55\u4e2d\u6ca1\u6709\u627e\u5230" + mMessage
                            + "\u7684\u53f7\u7801\uff0c\u8bf7\u60a8\u91cd\u65b0\u9009\u62e9\u6216\u8005\u76f4\u63a5\u8f93\u5165\u3002";
                    sendAnswerSession(text, false);
                    Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
                }
            }
        }

        Map<String, Object> map = getMap();
        map.put("retFromParentCommand", mMessageToWidget);
        map.put("money", mMoney);
        // The flag is true when no recipient argument was given, i.e. the widget received a
        // fallback number rather than a requested one.
        map.put("isHaveMessage", (mMessage == null || "".equals(mMessage)) ? true : false);
        sendWidget("WidgetPhoneRecharge", getMap());
        return null;
    }
}
