/*
 * Shows a list of contacts and turns a tap into a phone call or a text message, depending on the
 * isSMS flag in its map. The constructor reads the contacts and flags from the map, fills the
 * inherited list through setAdapter and installs its listeners. onDoingByClick picks the number: a
 * single number is used directly, a saved default is reused if it is still present, and otherwise
 * a new WidgetContacts with one row per number is sent so the user can choose. Calls go through
 * callContacts, and texts go through sendSms, which hands off to a WidgetSms.
 */
package com.callator.voiceassistant.ui.widget;

import android.content.Context;

import com.callator.base.common.utl.BaseContext;
import com.callator.base.contacts.CallPhone;
import com.callator.base.contacts.ContactsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WidgetContacts extends WidgetContactsList {
    private boolean mIsSMS;
    private Map<String, Object> mHashMap;
    List<ContactsInfo> mContactsInfoList = new ArrayList<ContactsInfo>();
    private String mSmsContent;
    private Context mContext;
    private boolean mIsCheckBox;
    boolean isCheckSaveDefault;
    BaseContext mBaseContext;

    public WidgetContacts(Context context, Map<String, Object> hashMap) {
        super(context, hashMap);

        if (hashMap != null) {
            List<Object> list = (List<Object>) hashMap.get("contactsList");
            if (list != null) {
                for (Object obj : list) {
                    mContactsInfoList.add((ContactsInfo) obj);
                }
            }
            // Each key is read in its own try block. A missing Boolean fails on unboxing and a
            // wrong type fails on the cast, and either failure only leaves that field at its
            // default (false or null) while the remaining keys are still read.
            try {
                mIsSMS = (Boolean) hashMap.get("isSMS");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mSmsContent = (String) hashMap.get("smscontent");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mIsCheckBox = (Boolean) hashMap.get("isCheckbox");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The two flags are read together, so the inherited fields are set only when both keys
            // hold Booleans.
            try {
                boolean _isClearPre = (Boolean) hashMap.get("_isClearPre");
                boolean _isDelateInNextSession = (Boolean) hashMap
                        .get("_isDelateInNextSession");
                mIsClearPre = _isClearPre;
                mIsDelateInNextSession = _isDelateInNextSession;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mContext = context;
        mBaseContext = new BaseContext(mContext);
        setAdapter(mContactsInfoList, mIsSMS);
        System.out.println("====身上身上：" + mSmsContent);
        if (mIsCheckBox) {
            setOnCheckedChangeListener(new CheckedChangeListener(this));
        }

        setClickListener(new ContactClickListener(this));
    }

    /**
     * CallPhone.call returns -1 for a number it rejects and -2 when the call cannot be placed;
     * both cases give a spoken reply and keep the widget open. Any other result clears recognition
     * and destroys the widget.
     */
    public void callContacts(String number) {
        int count = CallPhone.call(number, mContext);
        if (count == -1) {
            sendAnswerSession("电话号码无效，请检查后再试！");
        } else if (count == -2) {
            sendAnswerSession("无法拨打电话，请稍后再试！");
        } else {
            setRecogniseListener(null);
            destory();
        }
    }

    /**
     * A null contact does nothing, and a contact without numbers gets a spoken reply. index is
     * used only when a chooser is sent, where it is stored as CONTACTS_WIDGET_CLICK_INDEX.
     */
    public void onDoingByClick(ContactsInfo contactsInfo, int index) {
        removeTTSOverStartFlag();
        if (contactsInfo != null) {
            ArrayList<String> mPhoneList = (ArrayList<String>) contactsInfo.getmPhone();
            if (mPhoneList == null || mPhoneList.size() == 0) {
                sendAnswerSession("联系人中电话号码不存在！");
                return;
            }
            if (mPhoneList.size() == 1) {
                if (mIsSMS) {
                    // When isCheckSaveDefault is set, the single number is saved under the mode
                    // prefix plus the contact's name, which is the same key the multi-number
                    // branch reads.
                    if (isCheckSaveDefault) {
                        mBaseContext.setPrefString("iengine360sms" + contactsInfo.getmName(),
                                mPhoneList.get(0));
                    }
                    sendSms(mPhoneList.get(0), contactsInfo.getmName());
                } else {
                    if (isCheckSaveDefault) {
                        mBaseContext.setPrefString("iengine360call" + contactsInfo.getmName(),
                                mPhoneList.get(0));
                    }
                    callContacts(mPhoneList.get(0));
                }
                return;

            }
            List<String> list = (ArrayList<String>) contactsInfo.getmPhone();
            // reuse a previously saved default number if it is still in the list
            if (mIsSMS) {
                // A saved number that is no longer among the contact's numbers is reset to "", so
                // the chooser is offered instead.
                String lastSmsChose = mBaseContext.getPrefString("iengine360sms"
                        + contactsInfo.getmName(), "");
                if (lastSmsChose != null && lastSmsChose.length() > 0) {
                    if (list.contains(lastSmsChose)) {
                        sendSms(lastSmsChose, contactsInfo.getmName());
                        return;
                    } else {
                        mBaseContext.setPrefString("iengine360sms" + contactsInfo.getmName(), "");
                    }
                }
            } else {
                String lastCallChose = mBaseContext.getPrefString("iengine360call"
                        + contactsInfo.getmName(), "");
                if (lastCallChose != null && lastCallChose.length() > 0) {
                    if (list.contains(lastCallChose)) {
                        callContacts(lastCallChose);
                        return;
                    } else {
                        mBaseContext.setPrefString("iengine360call" + contactsInfo.getmName(), "");
                    }
                }
            }

            // Each number becomes its own one-number ContactsInfo with the same name, so a tap in
            // the chooser takes the single-number branch. Example: three numbers and no saved
            // default give three rows and a prompt that the contact has 3 numbers and the user may
            // pick one or say an ordinal.
            List<ContactsInfo> moreContactInfos = new ArrayList<ContactsInfo>();
            StringBuffer buffer = new StringBuffer();
            buffer.append("在通讯录中，有" + contactsInfo.getmName() + "的" + list.size() + "个号码，");
            for (String string : list) {
                ContactsInfo info = new ContactsInfo();
                List<String> inList = new ArrayList<String>();
                inList.add(string);
                info.setmPhone(inList);
                info.setmName(contactsInfo.getmName());
                moreContactInfos.add(info);
            }
            if (mIsSMS) {
                buffer.append("请选择或者直接说序号发短信如：第一个");
            } else {
                buffer.append("请选择或者直接说序号拨通电话如：第一个");
            }
            sendAnswerSessionNeedClearScreen(buffer.toString(), true);

            // The chooser keeps the SMS mode, sets _isClearPre false and _isDelateInNextSession
            // true, and sets isCheckbox so that its constructor installs CheckedChangeListener.
            mHashMap = new HashMap<String, Object>();
            mHashMap.put("contactsList", moreContactInfos);
            mHashMap.put("isSMS", mIsSMS);
            mHashMap.put("_isClearPre", false);
            mHashMap.put("_isDelateInNextSession", true);
            mHashMap.put("isCheckbox", true);
            WidgetContacts mWidgetContacts = new WidgetContacts(mContext, mHashMap);
            mBaseContext.setGlobalBoolean("CONTACTS_WIDGET_CLICK_FLAG", true);
            mBaseContext.setGlobalInteger("CONTACTS_WIDGET_CLICK_INDEX", index);
            sendWidget(mWidgetContacts);
        }
    }

    /**
     * Destroys this widget first, then sends a WidgetSms with the name, number and stored content.
     * Empty or missing content only adds a prompt asking for the text; the WidgetSms is still sent
     * with that content.
     */
    public void sendSms(String number, String name) {

        removeTTSOverStartFlag();
        destory();
        if (mSmsContent == null || mSmsContent.length() == 0) {
            sendAnswerSessionNoTtsAndClearScreen("请输入短信内容");
        }
        mHashMap = new HashMap<String, Object>();
        mHashMap.put("play", true);
        mHashMap.put("name", name);
        mHashMap.put("number", number);
        mHashMap.put("smscontent", mSmsContent);
        WidgetSms wdigetSms = new WidgetSms(mContext, mHashMap);
        sendWidget(wdigetSms);
    }

}
