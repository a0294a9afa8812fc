/*
 * Handles a spoken "call" command by turning its first argument into a phone number and dialling
 * it, over as many recognition rounds as needed. execute() starts the dialogue. A blank argument
 * shows the full contact list, a numeric one goes straight to confirmation, and a name is looked
 * up through ContactsUtil, whose JSON result flag chooses between exact match, one or several
 * fuzzy matches, or not found. Five static boolean flags record which reply is awaited, and
 * handlerRecogniseText dispatches each new utterance on them. Widget taps arrive through
 * BaseContext global keys. isConfimCall either asks for confirmation or calls at once, depending
 * on a preference.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;

import com.base.command.CommandArguments;
import com.callator.base.common.utl.BaseContext;
import com.callator.base.contacts.CallPhone;
import com.callator.base.contacts.ContactsInfo;
import com.callator.base.contacts.ContactsJsonUtil;
import com.callator.base.contacts.ContactsUtil;
import com.callator.base.inf.parse.IVoiceCommand;
import com.callator.voiceassistant.ui.util.ConstantUtil;
import com.almefen.assistant.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拨打电话
 *
 */
public class CommandCall extends AbstractVoiceCommand {

    /**
     * Widget key for the contact list display, used for the full list, the fuzzy multi-match list
     * and the per-number list.
     */
    private static final String WIDGETCONTACTS_KEY = "WidgetContacts";// 联系人插件
    private Context mContext;
    /**
     * Filled from ContactsUtil.getContactsNameList, or from the global "GKEY_CONTACT_NAME_LIST"
     * cache when that is empty; handlerRecogniseText casts the element at a tapped index to
     * ContactsInfo.
     */
    private List<Object> mNameList;
    /**
     * Contacts returned by the last doSomethingbyFlag lookup; the fuzzy-match states index into
     * this list.
     */
    private List<ContactsInfo> mLikeNameList;
    /**
     * Starts as the first command argument and is later replaced by the chosen contact's name; it
     * is also the suffix of the preference key for a saved default number.
     */
    private String mPhoneName = "";// 联系人姓名
    private String mPhoneNumber = "";// 电话号码
    /**
     * Candidate numbers for one contact, chosen by itemContacts with a 1-based spoken index.
     */
    private List<String> mNumberList = new ArrayList<String>();// 联系人的号码列表
    /**
     * Copied in itemContacts from the global "CONTACTS_WIDGET_CHEK_DEFAULT_FLAG"; when true, the
     * chosen number is stored as the contact's default.
     */
    private boolean mIsSaveDefault;// 是否保存为默认号码
    private BaseContext mBaseContext;

    private Map<String, Object> mHashMap; // 传值显示插件的HashMap

    /**
     * The state flags are static, so they are shared by every CommandCall instance.
     * handlerRecogniseText tests them in the order list, item, confirm, fuzzy list, fuzzy item, so
     * when several are true the earliest one wins.
     */
    private static boolean mCONTACTSLIST = false;// 显示联系人列表
    private static boolean mITEMCONTACTS = false;// 选择某个联系人的号码
    private static boolean mLikeITEMCONTACTS = false;// 确认唯一的模糊匹配联系人
    private static boolean mLikeCONTACTS = false;// 显示模糊匹配的联系人列表
    private static boolean mCONFIRMCALL = false;// 等待确认拨号


    /**
     * Argument 0 may be a name or a number; execute() decides which. Both widget-click globals are
     * reset so a tap recorded before this command is not read as a new selection.
     */
    public CommandCall(Context context, CommandArguments commandArguments) {
        super(context, commandArguments, "CommandCall");

        if (commandArguments != null && commandArguments.getArgument(0) != null) {
            mPhoneName = commandArguments.getArgument(0);
        }

        mContext = context;
        mBaseContext = new BaseContext(mContext);
        mBaseContext.setGlobalBoolean("CONTACTS_WIDGET_CLICK_FLAG",false);
        mBaseContext.setGlobalInteger("CONTACTS_WIDGET_CLICK_INDEX",-1);

    }

    /**
     * 打电话
     *
     * @param phoneNumber 电话号码
     */
    public void callContacts(String phoneNumber) {
        // Only -1 and -2 produce a spoken error; any other result is silent. The listener is
        // cancelled in every case, which ends the dialogue.
        int resultFlag = CallPhone.call(phoneNumber, getContext());
        if (resultFlag == -1) {
            sendAnswerSession("电话号码无效，请检查后再试！");
        } else if (resultFlag == -2) {
            sendAnswerSession("无法拨打电话，请稍后再试！");
        }
        cancelOnRecogniseEndListener();
    }

    /**
     * 设置识别结束的监听
     */
    public void setOnRecogniseEndListener() {
        // Each step that waits for another utterance calls this to install a fresh listener
        // wrapping this command; cancelOnRecogniseEndListener removes it by passing null.
        RecogniseEndListener listener = new RecogniseEndListener(this);
        setOnRecogniseEndListener(listener);
    }

    public void cancelOnRecogniseEndListener() {
        setOnRecogniseEndListener(null);
    }

    /**
     * 关闭打电话业务
     */
    public void closeCallContactsState() {
        // Clearing all five flags sends any later recognised text to the final apology branch of
        // handlerRecogniseText.
        sendAnswerSession("拨号状态已经关闭");
        cancelOnRecogniseEndListener();
        mITEMCONTACTS = false;
        mCONTACTSLIST = false;
        mCONFIRMCALL = false;
        mLikeITEMCONTACTS = false;
        mLikeCONTACTS = false;
    }

    /**
     * 处理一个联系人有多个电话号码的情况
     *
     * @param contactsList
     * @param index
     */
    public void doMoreNumber(List<ContactsInfo> contactsList, int index) {
        // A saved default is stored under the prefix plus the contact name. If it is still one of
        // the contact's numbers, the choice is skipped: for example, numbers [A, B] with B saved
        // go straight to isConfimCall(B). Otherwise the stale entry is blanked and the list is
        // shown.
        ContactsInfo contactsInfo = contactsList.get(index);
        mNumberList = contactsInfo.getmPhone();
        String string = mBaseContext.getPrefString(
                "iengine360call"
                        +  contactsInfo.getmName(), "");
        if (string != null && string.length() > 0) {
            if (mNumberList.contains(string)) {
                isConfimCall(string);
                return;
            } else {
                mBaseContext.setPrefString(
                        "iengine360call"
                                +  contactsInfo.getmName(), "");

            }
        }
        // Builds one single-number ContactsInfo per number, all with the same name, so the widget
        // shows one row per number.
        List<ContactsInfo> contactsWidgetList = new ArrayList<ContactsInfo>();
        ContactsInfo contactsInfoNew;
        for (String number : mNumberList) {
            contactsInfoNew = new ContactsInfo();
            List<String> list = new ArrayList<String>();
            list.add(number);
            contactsInfoNew.setmPhone(list);
            contactsInfoNew.setmName(contactsInfo.getmName());
            contactsWidgetList.add(contactsInfoNew);
        }
        mPhoneName = contactsInfo.getmName();
        String text = "有" + mPhoneName + "的" + mNumberList.size() + "个号码，" + mNumberList.toString() + "请选择或者直接说序号拨通电话如：第一个";
        startRecogniseImediatelyAfterTtsOver();
        // The item state makes the next utterance be read by itemContacts as an index into
        // mNumberList.
        mITEMCONTACTS = true;
        mCONTACTSLIST = false;
        mLikeITEMCONTACTS = false;
        mLikeCONTACTS = false;
        mCONFIRMCALL = false;

        sendAnswerSessionNeedClearScreen(text, true);

        //发送联系人集合
        startRecogniseImediatelyAfterTtsOver();
        setOnRecogniseEndListener();
        mHashMap = new HashMap<String, Object>();
        mHashMap.put("contactsList", contactsWidgetList);
        mHashMap.put("_isClearPre", false);
        mHashMap.put("_isDelateInNextSession", true);
        // Only this widget is sent with isCheckbox set. itemContacts later reads the global
        // default-checkbox flag to decide whether to save the pick.
        mHashMap.put("isCheckbox", true);
        sendWidget(WIDGETCONTACTS_KEY, mHashMap);
        System.out.println("===" + mCONFIRMCALL);
    }

    /**
     * 根据查询结果的标志处理联系人
     */
    public void doSomethingbyFlag(String json, String name) {
        // An exact match goes to existContacts with index 0. A fuzzy flag with one result asks for
        // yes or no, and with several results it shows a list. An empty or null contacts list is
        // answered with "not found" without restarting recognition. A non-empty list under any
        // other flag gets no reply.
        Map<String, Object> map = ContactsJsonUtil.analysisConstactsJson(getContext(), json);
        String flag = (String) map.get("flag");
        if (flag.equals(ContactsUtil.mContactsFlagNotExist)) {
            sendAnswerSessionNeedClearScreen("没有找到" + name + ",请重新说姓名或者说退出、关闭", true);
            //重新说联系人。
            startRecogniseImediatelyAfterTtsOver();
            // Passing false shows the full list and enters the list state without speaking "请说姓名",
            // because the not-found prompt was already spoken.
            operaNoContactsName(false);
            System.out.println("==ss" + mCONFIRMCALL);
        } else {
            mLikeNameList = (List<ContactsInfo>) map.get("contacts");
            List<ContactsInfo> contactsList = mLikeNameList;
            if (contactsList != null && contactsList.size() > 0) {
                if (flag.equals(ContactsUtil.mContactsFlagExist)) {
                    existContacts(contactsList, 0);
                } else if (flag.equals(ContactsUtil.mContactsFlagNotExistLike)) {
                    int size = contactsList.size();
                    // A single fuzzy match enters the fuzzy-item state, which waits for OK, cancel
                    // or close; the "WidgetLikeOpera" widget gets isSMS false to mark this as a
                    // call.
                    if (size == 1) {
                        mCONTACTSLIST = false;
                        mITEMCONTACTS = false;
                        mCONFIRMCALL = false;
                        mLikeITEMCONTACTS = true;
                        mLikeCONTACTS = false;
                        mPhoneName = contactsList.get(0).getmName();
                        //发一个确认的插件。
                        sendAnswerSession("" + "找到" + size + "位可能的联系人" + contactsList.get(0).getmName() + ",确定要打电话给" + contactsList.get(0).getmName() + "吗");
                        startRecogniseImediatelyAfterTtsOver();
                        mHashMap = new HashMap<String, Object>();
                        mHashMap.put("numbers",contactsList.get(0).getmPhone());
                        mHashMap.put("name", mPhoneName);
                        mHashMap.put("isSMS",false); //传值显示是否是打电话还是发短信。
                        sendWidget("WidgetLikeOpera", mHashMap);
                        setOnRecogniseEndListener();
                    } else {
                        //发送联系人集合
                        mCONTACTSLIST = false;
                        mITEMCONTACTS = false;
                        mCONFIRMCALL = false;
                        mLikeITEMCONTACTS = false;
                        mLikeCONTACTS = true;
                        mHashMap = new HashMap<String, Object>();
                        mHashMap.put("contactsList", contactsList);
                        sendAnswerSessionNeedClearScreen("找到" + contactsList.size() + "位可能的联系人,请直接选择或是说序号如:第一个", true);
                        startRecogniseImediatelyAfterTtsOver();
                        mHashMap.put("_isClearPre", false);
                        mHashMap.put("_isDelateInNextSession", true);
                        sendWidget(WIDGETCONTACTS_KEY, mHashMap);
                        setOnRecogniseEndListener();
                    }

                }
            } else {
                sendAnswerSession("没有找到" + name + ",请重新说姓名或者说退出、关闭");
            }

        }

    }

    /**
     * Contacts with more than one number go to doMoreNumber. The else branch reads element 0 of
     * the phone list, so it expects at least one number.
     */
    public void existContacts(List<ContactsInfo> contactsList, int i) {
        if (contactsList.get(i).getmPhone() != null && contactsList.get(i).getmPhone().size() > 1) {
            doMoreNumber(contactsList, i);
        } else {
            mPhoneNumber = contactsList.get(i).getmPhone().get(0);

            mPhoneName = contactsList.get(i).getmName();
            //弹出是否确认打电话

            isConfimCall(mPhoneNumber);
        }
    }

    @Override
    public IVoiceCommand execute() {
        // A null or whitespace-only argument shows the whole contact list with a spoken prompt.
        if (mPhoneName == null || mPhoneName.trim().length() <= 0) {// 如果不包含联系人信息
            operaNoContactsName(true);//没有包含联系人，跳转到联系人界面。
        } else {
            //联系人中有姓名，字母,或者是不存在的联系人，leixing:模糊查询。
            if (ConstantUtil.isNum(mPhoneName)) {
                // A numeric argument is treated as the number itself. The name is looked up only
                // for display and falls back to the number on an exception, and confirmation
                // follows whether or not a contact owns it.
                mPhoneNumber = mPhoneName;
                try {
                    mPhoneName = ContactsUtil.getNameByNumber(mPhoneNumber, mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                    mPhoneName = mPhoneNumber;
                }
                isConfimCall(mPhoneNumber);
            } else {
                // The name list is loaded here only to check that contacts exist. If both it and
                // the global cache are empty, the contactIsNuLL_Call string is spoken and nothing
                // else happens; operaByContactsName does the actual lookup.
                try {
                    mNameList = ContactsUtil.getContactsNameList(getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mNameList == null || mNameList.size() == 0) {//联系人集合为空，改用全局缓存的联系人
                    mNameList = (List<Object>) mBaseContext.getGlobalObject(
                            "GKEY_CONTACT_NAME_LIST");
                    if (mNameList == null || mNameList.size() == 0) {
                        sendAnswerSession(getContext().getResources().getString(R.string.contactIsNuLL_Call));
                        return null;
                    }
                }
                operaByContactsName(mPhoneName);

            }
        }
        // Every path returns null.
        return null;
    }


    /**
     * 处理识别出的文本
     */
    public void handlerRecogniseText(String recogniseText) {

        System.out.println("===str:"+recogniseText+"="+mCONFIRMCALL);
        // Text is normalised by dealText before being echoed as the user's question and matched
        // against the state keywords.
        recogniseText = ConstantUtil.dealText(recogniseText);
        sendQuestionSession(recogniseText);
        if (mCONTACTSLIST) {
            //点击插件上的事件
            if (mBaseContext.getGlobalBoolean(
                    "CONTACTS_WIDGET_CLICK_FLAG")) {
                mCONTACTSLIST = false;
                mITEMCONTACTS = true;
                int indexWidgetClick = mBaseContext.getGlobalInteger(
                        "CONTACTS_WIDGET_CLICK_INDEX", -1);
                if (indexWidgetClick != -1) {
                    ContactsInfo contactsInfo = (ContactsInfo) mNameList.get(indexWidgetClick);
                    mNumberList = contactsInfo.getmPhone();
                    mPhoneName = contactsInfo.getmName();
                }
                mBaseContext.setGlobalBoolean("CONTACTS_WIDGET_CLICK_FLAG",false);
                mBaseContext.setGlobalInteger("CONTACTS_WIDGET_CLICK_INDEX",-1);

                itemContacts(recogniseText);
            } else {
                // Without a tap, close words end the dialogue and anything else is treated as a
                // new name to look up.
                if (ConstantUtil.isContactsCloseCurState(recogniseText)) {
                    closeCallContactsState();
                } else {
                    operaByContactsName(recogniseText);
                }
            }
        } else if (mITEMCONTACTS) {
            itemContacts(recogniseText);
        } else if (mCONFIRMCALL) {
            // OK dials the stored mPhoneNumber, cancel only announces the end and stops listening,
            // close clears every flag, and any other text reprompts while keeping the confirm
            // state.
            if (ConstantUtil.isOKCurState(recogniseText)) {
                callContacts(mPhoneNumber);//是否真的打电话
            } else if (ConstantUtil.isCancelCurState(recogniseText)) {
                sendAnswerSession("拨号状态已经关闭");
                cancelOnRecogniseEndListener();
            } else if (ConstantUtil.isContactsCloseCurState(recogniseText)) {
                closeCallContactsState();
            } else {
                sendAnswerSession("对不起,请说确定、取消或者关闭");
                startRecogniseImediatelyAfterTtsOver();
            }
        } else if (mLikeCONTACTS) {
            //点击插件上的事件
            if (mBaseContext.getGlobalBoolean(
                    "CONTACTS_WIDGET_CLICK_FLAG")) {
                mCONTACTSLIST = false;
                mLikeCONTACTS = false;
                mITEMCONTACTS = true;
                int indexWidgetClick = mBaseContext.getGlobalInteger(
                        "CONTACTS_WIDGET_CLICK_INDEX", -1);
                if (indexWidgetClick != -1) {
                    ContactsInfo contactsInfo = mLikeNameList.get(indexWidgetClick);
                    mNumberList = contactsInfo.getmPhone();
                    mPhoneName = contactsInfo.getmName();
                }
                mBaseContext.setGlobalBoolean("CONTACTS_WIDGET_CLICK_FLAG",false);
                mBaseContext.setGlobalInteger("CONTACTS_WIDGET_CLICK_INDEX",-1);

                itemContacts(recogniseText);
            } else {
                if (ConstantUtil.isContactsCloseCurState(recogniseText)) {
                    closeCallContactsState();
                } else {
                    // getNumberByText returns -1 when no index is found. A value of 2 selects
                    // mLikeNameList.get(1), while 0 or a value beyond the list size is answered
                    // with a reprompt.
                    String stringNumber = ConstantUtil.getNumberString(recogniseText);
                    int intNumber = ConstantUtil.getNumberByText(stringNumber);
                    if (intNumber != -1) {
                        if (intNumber > 0 &&
                                intNumber <= mLikeNameList.size()) {
                            existContacts(mLikeNameList, intNumber - 1);

                        } else {
                            sendAnswerSession("序号有误！请重新说序号，如：第一个,也可以说退出或关闭");
                            startRecogniseImediatelyAfterTtsOver();
                        }
                    } else {
                        sendAnswerSession("序号有误！请重新说序号，如：第一个,也可以说退出或关闭");
                        startRecogniseImediatelyAfterTtsOver();
                    }
                }
            }
        } else if (mLikeITEMCONTACTS) {
            if (mLikeNameList == null) {
                sendAnswerSession("对不起，没有找到您说的");
                cancelOnRecogniseEndListener();
            } else {

                //点击插件上的事件
                if (mBaseContext.getGlobalBoolean(
                        "CONTACTS_WIDGET_LIKE_OK_CLICK_FLAG")) {
                    mCONTACTSLIST = false;
                    mITEMCONTACTS = true;
                    mLikeITEMCONTACTS = false;
                    //找到一个
                    mNumberList = mLikeNameList.get(0).getmPhone();
                    mPhoneName = mLikeNameList.get(0).getmName();
                    mBaseContext.setGlobalBoolean("CONTACTS_WIDGET_LIKE_OK_CLICK_FLAG",false);

                    itemContacts(recogniseText);
                } else {
                    // A spoken OK treats the only candidate as an exact match, so several numbers
                    // still lead to a choice.
                    if (ConstantUtil.isOKCurState(recogniseText)) {
                        existContacts(mLikeNameList, 0);

                    } else if (ConstantUtil.isCancelCurState(recogniseText)) {
                        sendAnswerSession("拨号状态已经关闭");
                        cancelOnRecogniseEndListener();
                    } else if (ConstantUtil.isContactsCloseCurState(recogniseText)) {
                        closeCallContactsState();
                    } else {
                        sendAnswerSession("对不起,请说确定、取消或者关闭");
                        startRecogniseImediatelyAfterTtsOver();
                    }
                }
            }
        } else {
            // No state flag is set, so the text belongs to no open step; the command apologises
            // and stops listening.
            sendAnswerSession("对不起，没有找到您说的");
            cancelOnRecogniseEndListener();
        }
    }


    /**
     * 设置是否弹出确认的对话框
     *
     * @param number
     */
    public void isConfimCall(String number) {
        // When the "PKEY_ASSISTANT_PHONE" preference is true, a confirmation round starts and
        // mPhoneNumber is stored so the confirm branch of handlerRecogniseText can dial it;
        // otherwise the number is dialled immediately.
        boolean isCallBack = mBaseContext.getPrefBoolean(
                "PKEY_ASSISTANT_PHONE");
        if (isCallBack) {
            mCONFIRMCALL = true;
            mCONTACTSLIST = false;
            mITEMCONTACTS = false;
            mLikeITEMCONTACTS = false;
            sendAnswerSession("你确定要打电话给" + number + "吗？");

            startRecogniseImediatelyAfterTtsOver();
            setOnRecogniseEndListener();//当前属性触发收听事件
            mPhoneNumber = number;
            //传值插件确定打电话号码。
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("number", number);
            sendWidget("WidgetOpera", hashMap);
        } else {
            callContacts(number);
        }
    }


    /**
     * 按序号选择联系人的号码
     */
    public void itemContacts(String text) {
        // Close words are checked before any index is parsed. With mNumberList [A, B, C], index 3
        // picks C, and 0 or 4 gets the "序号有误" reply. When the default checkbox flag is set, the
        // pick is saved under the prefix plus mPhoneName, so doMoreNumber skips the list next
        // time.
        if (ConstantUtil.isContactsCloseCurState(text)) {
            closeCallContactsState();
        } else {
            String stringNumber = ConstantUtil.getNumberString(text);
            int intNumber = ConstantUtil.getNumberByText(stringNumber);
            if (intNumber != -1) {
                if (intNumber > 0 &&
                        intNumber <= mNumberList.size()) {
                    mPhoneNumber = mNumberList.get(intNumber - 1);

                    mIsSaveDefault = mBaseContext.getGlobalBoolean("CONTACTS_WIDGET_CHEK_DEFAULT_FLAG");
                    if (mIsSaveDefault) {

                        mBaseContext.setPrefString("iengine360call"
                                + mPhoneName, mPhoneNumber);
                    }
                    isConfimCall(mPhoneNumber);//是否真的打电话
                } else {
                    sendAnswerSession("序号有误！请重新说序号，如：第一个,也可以说退出或关闭");
                    mITEMCONTACTS = true;
                }
            } else {
                sendAnswerSession("序号有误！请重新说序号，如：第一个,也可以说退出或关闭");
            }
        }
    }

    /**
     * 根据联系人去操作是否打电话。
     */
    public void operaByContactsName(String text) {
        // A lookup exception leaves the string empty. That is handled like a name that was not
        // found: the prompt is spoken and the full list is shown again.
        String jsonStr = "";
        try {
            jsonStr = ContactsUtil.getNumberByName(text, getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonStr != null && jsonStr.length() > 0) {
            //可能是姓名也可能是电话号码，也可能是模糊的姓名,或者是不存在的联系人，则执行到这里。
            doSomethingbyFlag(jsonStr, text);
        } else {
            //联系人没找到。则执行此方法。
            sendAnswerSession("没有找到" + text + ",请重新说姓名或者说退出、关闭");
            startRecogniseImediatelyAfterTtsOver();
            operaNoContactsName(false);
        }
    }

    /**
     * 未指定联系人时，显示联系人列表
     */
    public void operaNoContactsName(boolean isSpeek) {

        //重新获取联系人:
        try {
            // The list is reread on every call. If both it and the global cache are empty, the
            // command speaks and returns without changing any state flag.
            mNameList = ContactsUtil.getContactsNameList(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mNameList == null || mNameList.size() <= 0) {//读取失败时改用全局缓存的联系人
            mNameList = (List<Object>) mBaseContext.getGlobalObject(
                    "GKEY_CONTACT_NAME_LIST");
            if (mNameList == null || mNameList.size() == 0) {
                sendAnswerSession(getContext().getResources().getString(R.string.contactIsNuLL_Call));
                return;
            }
        }
        //发送联系人集合

        mHashMap = new HashMap<String, Object>();
        mHashMap.put("contactsList", mNameList);
        mHashMap.put("_isClearPre", false);
        mHashMap.put("_isDelateInNextSession", true);
        // The list state makes the next utterance count as a name or a widget tap.
        mCONTACTSLIST = true;
        mITEMCONTACTS = false;
        mCONFIRMCALL = false;
        mLikeITEMCONTACTS = false;
        mLikeCONTACTS = false;
        // Only execute passes true; the other callers pass false because they have already spoken
        // a prompt.
        if (isSpeek) {
            sendAnswerSessionNeedClearScreen("请说姓名", true);
            startRecogniseImediatelyAfterTtsOver();
        }

        sendWidget(WIDGETCONTACTS_KEY, mHashMap);
        // The listener is registered even when no prompt was spoken, so a tap or a new name can
        // still arrive.
        setOnRecogniseEndListener();
    }
}
