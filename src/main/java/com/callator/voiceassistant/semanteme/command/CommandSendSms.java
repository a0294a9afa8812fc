/*
 * Handles the voice command for sending a text message. It works out who the message goes to, from
 * a spoken number, an exact contact name or a fuzzy name match, then shows an SMS widget with that
 * recipient and the dictated content. When more input is needed it speaks a prompt, shows a picker
 * widget, sets one of four static state flags and installs a recognise-end listener.
 * handlerRecogniseText then routes the next utterance by those flags. Widget choices are read from
 * BaseContext global values (a click flag and index), which the handler resets after use. A number
 * chosen with the default checkbox is stored in preferences under the contact name and reused by
 * doMoreNumber.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;

import com.base.command.CommandArguments;
import com.callator.base.common.utl.BaseContext;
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

public class CommandSendSms extends AbstractVoiceCommand {
	private static final String WIDGETCONTACTS_KEY = "WidgetContacts";
	private Context mContext;
	private String mPhoneName = "";
	private String mPhoneNumber = "";
	/**
	 * Set only by the constructor, so it stays null when no arguments were given; it is passed
	 * unchanged into every widget map.
	 */
	private String mSmsContent;

	/**
	 * Full contact list shown by operaNoContactsName; handlerRecogniseText indexes it by the
	 * clicked row and casts the entry to ContactsInfo.
	 */
	private List<Object> mNameList;
	/**
	 * Candidates returned by the name lookup in doSomethingbyFlag; every fuzzy-match branch reads
	 * from it.
	 */
	private List<ContactsInfo> mLikeNameList;
	private List<String> mNumberList = new ArrayList<String>();

	private boolean mIsSaveDefault;
	private Map<String, Object> mHashMap;
	private BaseContext mBaseContext;

	//FIXME:More Instance of CommandXXX will introduce Data Error
	private static boolean mITEMCONTACTS = false;
	/**
	 * Dialogue state flags: full list shown, choosing among one contact's numbers, several fuzzy
	 * matches, one fuzzy match awaiting confirmation. They are static, so every instance shares
	 * them, and handlerRecogniseText tests them in that order.
	 */
	private static boolean mCONTACTSLIST = false;
	private static boolean mLikeCONTACTS = false;
	private static boolean mLikeITEMCONTACTS = false;

	public CommandSendSms(Context context, CommandArguments args) {
		super(context, args, "CommandSendSms");

		// Argument 0 is the message text and argument 1 the recipient. If either args or argument
		// 0 is null, mPhoneName stays empty and execute opens the contact list.
		if (args != null && args.getArgument(0) != null) {
			mPhoneName = args.getArgument(1);
			mSmsContent = args.getArgument(0);
		}

		mContext = context;
		mBaseContext = new BaseContext(mContext);
		// Clears the click flag and sets the index to -1, meaning no row, so a stale click is not
		// taken as this session's choice.
		mBaseContext.setGlobalBoolean("CONTACTS_WIDGET_CLICK_FLAG", false);
		mBaseContext.setGlobalInteger("CONTACTS_WIDGET_CLICK_INDEX", -1);
	}
	
	public void cancelOnRecogniseEndListener() {
		setOnRecogniseEndListener(null);
	}
	
	/**
	 * Ends the dialogue by detaching the listener and clearing all four flags; any later text
	 * reaches the final else in handlerRecogniseText.
	 */
	public void closeSMSContactsState() {
		sendAnswerSession("发短信状态已经关闭");
		cancelOnRecogniseEndListener();
		mITEMCONTACTS = false;
		mCONTACTSLIST = false;
		mLikeCONTACTS = false;
		mLikeITEMCONTACTS = false;
	}

	/**
	 * Only the first entry of contactsList is used; existConstacts passes a one-element sublist.
	 */
	public void doMoreNumber(List<ContactsInfo> contactsList) {
		ContactsInfo info = contactsList.get(0);
		mNumberList = info.getmPhone();
		mPhoneName = info.getmName();

		String defaultNumber = mBaseContext.getPrefString("iengine360sms"
				+ mPhoneName, "");
		// A saved default that is still one of this contact's numbers skips the question and goes
		// straight to the SMS widget; a saved default no longer in the list is cleared.
		if (defaultNumber != null && defaultNumber.length() > 0) {
			if (mNumberList.contains(defaultNumber)) {
				mPhoneNumber = defaultNumber;
				loadWidgetSMS(mPhoneName, mPhoneNumber);
				return;
			} else
				mBaseContext.setPrefString("iengine360sms" + mPhoneName, "");
		}

		// Builds one single-number ContactsInfo per number so the checkbox widget shows each
		// number as its own row; with two numbers the prompt names the first and second in list
		// order, matching the ordinals itemContacts accepts.
		List<ContactsInfo> mAsisstantContactsInfo = new ArrayList<ContactsInfo>();
		StringBuffer sb = new StringBuffer();
		sb.append("在通讯录中，有" + mPhoneName + "的" + mNumberList.size() + "个号码，");
		int index = 0;
		for (String number : mNumberList) {
			ContactsInfo assisstantInfo = new ContactsInfo();
			List<String> phone = new ArrayList<String>();
			phone.add(number);

			index = index + 1;
			sb.append("第" + index + "个是" + number + ",");

			assisstantInfo.setmPhone(phone);
			assisstantInfo.setmName(info.getmName());
			mAsisstantContactsInfo.add(assisstantInfo);
		}

		sb.append("请说序号如：第一个");
		// Numbers are now chosen by ordinal through itemContacts; mLikeITEMCONTACTS is left
		// unchanged here.
		mITEMCONTACTS = true;
		mCONTACTSLIST = false;
		mLikeCONTACTS = false;
		sendAnswerSessionNeedClearScreen(sb.toString(), true);
		startRecogniseImediatelyAfterTtsOver();
		setOnRecogniseEndListener();
		mHashMap = new HashMap<String, Object>();
		mHashMap.put("contactsList", mAsisstantContactsInfo);
		mHashMap.put("_isClearPre", false);
		mHashMap.put("_isDelateInNextSession", true);
		mHashMap.put("isSMS", true);
		mHashMap.put("isCheckbox", true);
		mHashMap.put("smscontent", mSmsContent);
		sendWidget(WIDGETCONTACTS_KEY, mHashMap);
	}

	/**
	 * Only the exist and fuzzy-match flags are handled; any other flag does nothing.
	 */
	public void doSomethingByPhoneNumber(String flag,
			List<ContactsInfo> contactsList) {
		if (flag.equals(ContactsUtil.mContactsFlagExist)) {
			existConstacts(contactsList, 0);
		} else if (flag.equals(ContactsUtil.mContactsFlagNotExistLike)) {
			int size = contactsList.size();
			// One fuzzy match asks for yes or no through the like-confirm widget, and mPhoneName
			// is set to that match's name ahead of confirmation.
			if (size == 1) {
				mLikeITEMCONTACTS = true;
				mCONTACTSLIST = false;
				mITEMCONTACTS = false;
				mLikeCONTACTS = false;
				mPhoneName = mLikeNameList.get(0).getmName();
				sendAnswerSessionNeedClearScreen("找到" + size + "位可能的联系人"
						+ mLikeNameList.get(0).getmName() + ",确定要发短信给"
						+ mLikeNameList.get(0).getmName() + "吗", true);
				startRecogniseImediatelyAfterTtsOver();
				mHashMap = new HashMap<String, Object>();
				mHashMap.put("numbers", mLikeNameList.get(0).getmPhone());
				mHashMap.put("name", mPhoneName);
				mHashMap.put("smscontent", mSmsContent);
				mHashMap.put("isSMS", true);
				sendWidget("WidgetLikeOpera", mHashMap);
				setOnRecogniseEndListener();
			} else {
				// Several matches show the picker and wait for an ordinal or a click, handled in
				// the mLikeCONTACTS branch.
				mLikeCONTACTS = true;
				mLikeITEMCONTACTS = false;
				mCONTACTSLIST = false;
				mITEMCONTACTS = false;
				sendAnswerSessionNeedClearScreen("找到" + mLikeNameList.size()
						+ "位可能的联系人,请直接选择或是说序号如:第一个", true);
				startRecogniseImediatelyAfterTtsOver();
				mHashMap = new HashMap<String, Object>();
				mHashMap.put("contactsList", contactsList);
				mHashMap.put("_isClearPre", false);
				mHashMap.put("_isDelateInNextSession", true);
				mHashMap.put("isSMS", true);
				mHashMap.put("smscontent", mSmsContent);
				sendWidget(WIDGETCONTACTS_KEY, mHashMap);
				setOnRecogniseEndListener();
			}
		}
	}

	/**
	 * The raw flag string from the name lookup is parsed into a map with "flag" and "contacts".
	 * Not-exist shows the full list again without the greeting; an empty contact list only
	 * re-prompts and keeps listening.
	 */
	public void doSomethingbyFlag(String flag, String contactsName) {
		Map<String, Object> map = ContactsJsonUtil.analysisConstactsJson(
				getContext(), flag);
		String _flag = (String) map.get("flag");
		if (_flag.equals(ContactsUtil.mContactsFlagNotExist)) {
			sendAnswerSessionNeedClearScreen("没有找到" + contactsName
					+ ",请重新说姓名或者说退出、关闭", true);
			startRecogniseImediatelyAfterTtsOver();
			operaNoContactsName(false);
		} else {
			mLikeNameList = (List<ContactsInfo>) map.get("contacts");
			if (mLikeNameList != null && mLikeNameList.size() > 0) {
				doSomethingByPhoneNumber(_flag, mLikeNameList);
			} else {
				sendAnswerSession("没有找到" + contactsName + ",请重新说姓名或者说退出、关闭");
				startRecogniseImediatelyAfterTtsOver();
				setOnRecogniseEndListener();
			}
		}
	}

	@Override
	public IVoiceCommand execute() {
		if (mPhoneName != null && mPhoneName.trim().length() > 0) {
			// A numeric recipient is used directly as the number; the name is looked up from it,
			// and the number doubles as the name if the lookup throws.
			if (ConstantUtil.isNum(mPhoneName)) {
				sendAnswerSessionNeedClearScreen("请输入短信内容", true);
				startRecogniseImediatelyAfterTtsOver();
				mPhoneNumber = mPhoneName;
				try {
					mPhoneName = ContactsUtil.getNameByNumber(mPhoneNumber,
							mContext);
				} catch (Exception e) {
					e.printStackTrace();
					mPhoneName = mPhoneNumber;
				}
				loadWidgetSMS(mPhoneName, mPhoneNumber);
			} else {
				try {
					mNameList = ContactsUtil.getContactsNameList(getContext());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Falls back to the globally cached name list when the contacts query throws or
				// returns nothing; if both are empty it speaks the no-contacts message and stops.
				if (mNameList == null || mNameList.size() == 0) {
					mNameList = (List<Object>) mBaseContext
							 .getGlobalObject("GKEY_CONTACT_NAME_LIST");
					if (mNameList == null
							|| mNameList.size() == 0) {
						sendAnswerSession(getContext().getResources().getString(
								R.string.contactIsNuLL_Call));
						return null;
					}
				}
				operaByContactsName(mPhoneName);
			}
		} else {
			// No recipient given, so the full list is shown with the "who to" greeting.
			operaNoContactsName(true);
		}
		return null;
	}

	/**
	 * A contact with more than one number goes to number selection. Otherwise its first number is
	 * taken and the SMS widget is shown.
	 */
	public void existConstacts(List<ContactsInfo> contacts, int curIndex) {
		if (contacts.get(curIndex).getmPhone() != null
				&& contacts.get(curIndex).getmPhone().size() > 1) {
			// subList(curIndex, curIndex + 1) gives exactly the chosen contact, which doMoreNumber
			// reads as element 0.
			doMoreNumber(contacts.subList(curIndex, curIndex + 1));
		} else {
			mPhoneNumber = contacts.get(curIndex).getmPhone().get(0);
			mPhoneName = contacts.get(curIndex).getmName();
			sendAnswerSession("请输入短信内容");
			startRecogniseImediatelyAfterTtsOver();
			loadWidgetSMS(mPhoneName, mPhoneNumber);
		}
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Normalises and echoes the recognised text, then runs only the branch of the first flag set.
	 */
	public void handlerRecogniseText(String result) {
		String text = ConstantUtil.dealText(result);

		sendQuestionSession(text);
		if (mCONTACTSLIST) {
			if (mBaseContext
					.getGlobalBoolean("CONTACTS_WIDGET_CLICK_FLAG")) {
				mCONTACTSLIST = false;
				mITEMCONTACTS = true;
				mLikeCONTACTS = false;
				mLikeITEMCONTACTS = false;
				int index = mBaseContext
						.getGlobalInteger(
								"CONTACTS_WIDGET_CLICK_INDEX",
								-1);
				// A click index selects the contact from mNameList; with -1 the previous
				// mNumberList and mPhoneName are kept. Both globals are reset before itemContacts
				// parses the text.
				if (index != -1) {
					ContactsInfo contacts = (ContactsInfo) mNameList.get(index);
					mNumberList = contacts.getmPhone();
					mPhoneName = contacts.getmName();
				}
				mBaseContext.setGlobalBoolean(
						"CONTACTS_WIDGET_CLICK_FLAG", false);
				mBaseContext
						.setGlobalInteger(
								"CONTACTS_WIDGET_CLICK_INDEX",
								-1);

				itemContacts(text);
			} else if (ConstantUtil.isContactsCloseCurState(text)) {
				closeSMSContactsState();
				return;
			} else {
				// Text that is neither a click nor a close word is treated as a new contact name.
				operaByContactsName(text);
			}
		} else if (mITEMCONTACTS) {
			itemContacts(text);
		} else if (mLikeCONTACTS) {
			if (mBaseContext
					.getGlobalBoolean("CONTACTS_WIDGET_CLICK_FLAG")) {
				mCONTACTSLIST = false;
				mLikeCONTACTS = false;
				mLikeCONTACTS = false;
				mITEMCONTACTS = true;
				int index = mBaseContext
						.getGlobalInteger(
								"CONTACTS_WIDGET_CLICK_INDEX",
								-1);
				if (index != -1) {
					ContactsInfo contacts = mLikeNameList.get(index);
					mNumberList = contacts.getmPhone();
					mPhoneName = contacts.getmName();
				}
				mBaseContext.setGlobalBoolean(
						"CONTACTS_WIDGET_CLICK_FLAG", false);
				mBaseContext
						.setGlobalInteger(
								"CONTACTS_WIDGET_CLICK_INDEX",
								-1);
				itemContacts(text);
			} else if (ConstantUtil.isContactsCloseCurState(text)) {
				closeSMSContactsState();
				return;
			} else {
				// Ordinals are 1-based: with two matches, "second" gives pos 2 and
				// existConstacts(mLikeNameList, 1), while "third" gives pos 3 and the error
				// prompt. An unparsed ordinal (-1) gets the same prompt.
				String number = ConstantUtil.getNumberString(text);
				int pos = ConstantUtil.getNumberByText(number);
				if (pos != -1) {
					if (pos > 0 && pos <= mLikeNameList.size()) {
						existConstacts(mLikeNameList, pos - 1);
					} else {
						sendAnswerSession("序号有误！请重新说序号，如：第一个,也可以说退出或关闭");
						startRecogniseImediatelyAfterTtsOver();
					}
				} else {
					sendAnswerSession("序号有误！请重新说序号，如：第一个,也可以说退出或关闭");
					startRecogniseImediatelyAfterTtsOver();
				}
			}
		} else if (mLikeITEMCONTACTS) {
			// Guards the get(0) calls below when no match list was stored.
			if (mLikeNameList == null) {
				sendAnswerSession("对不起，没有找到您说的");
				cancelOnRecogniseEndListener();
				return;
			}
			// The confirm button on the like widget sets its own global flag, separate from the
			// list click flag.
			if (mBaseContext
					.getGlobalBoolean("CONTACTS_WIDGET_LIKE_OK_CLICK_FLAG")) {
				mCONTACTSLIST = false;
				mITEMCONTACTS = true;
				mLikeITEMCONTACTS = false;
				mLikeCONTACTS = false;
				mNumberList = mLikeNameList.get(0).getmPhone();
				mPhoneName = mLikeNameList.get(0).getmName();
				mBaseContext.setGlobalBoolean(
						"CONTACTS_WIDGET_LIKE_OK_CLICK_FLAG",
						false);
				itemContacts(text);
			} else if (ConstantUtil.isOKCurState(text)) {
				existConstacts(mLikeNameList, 0);
			} else if (ConstantUtil.isCancelCurState(text)) {
				closeSMSContactsState();
				return;
			} else if (ConstantUtil.isContactsCloseCurState(text)) {
				closeSMSContactsState();
				return;
			} else {
				sendAnswerSession("对不起,请说确定、取消或者关闭");
				startRecogniseImediatelyAfterTtsOver();
			}
		} else {
			// No flag is set, so the dialogue is over and the listener is removed.
			sendAnswerSession("对不起，没有找到您说的");
			cancelOnRecogniseEndListener();
		}
	}

	/**
	 * Maps a spoken ordinal to mNumberList. For example, "second" with numbers [A, B] gives pos 2
	 * and selects B.
	 */
	public void itemContacts(String text) {
		if (ConstantUtil.isContactsCloseCurState(text)) {
			closeSMSContactsState();
			return;
		}

		String number = ConstantUtil.getNumberString(text);
		int pos = ConstantUtil.getNumberByText(number);
		if (pos != -1) {
			if (pos > 0 && pos <= mNumberList.size()) {
				mPhoneNumber = mNumberList.get(pos - 1);
				mIsSaveDefault = mBaseContext
						.getGlobalBoolean("CONTACTS_WIDGET_CHEK_DEFAULT_FLAG");
				// With the default checkbox ticked, the number is stored under the prefix plus the
				// contact name, which doMoreNumber later reads.
				if (mIsSaveDefault) {
					mBaseContext.setPrefString("iengine360sms" + mPhoneName,
							mPhoneNumber);
				}
				sendAnswerSession("请输入短信内容");
				startRecogniseImediatelyAfterTtsOver();
				loadWidgetSMS(mPhoneName, mPhoneNumber);
			} else {
				sendAnswerSession("序号有误！请重新说序号，如：第一个,也可以说退出或关闭");
				startRecogniseImediatelyAfterTtsOver();
				// Keeps the number-selection state for the next try.
				mITEMCONTACTS = true;
			}
		} else {
			sendAnswerSession("序号有误！请重新说序号，如：第一个,也可以说退出或关闭");
			startRecogniseImediatelyAfterTtsOver();
		}
	}

	/**
	 * Replaces mHashMap with a fresh map, so fields from earlier picker widgets do not carry over
	 * into the SMS widget.
	 */
	public void loadWidgetSMS(String cname, String cnumber) {
		mHashMap = new HashMap<String, Object>();
		mHashMap.put("name", cname);
		mHashMap.put("number", cnumber);
		mHashMap.put("smscontent", mSmsContent);
		sendWidget("WidgetSms", mHashMap);
	}

	public void operaByContactsName(String contactsName) {
		String flag = "";
		try {
			flag = ContactsUtil.getNumberByName(contactsName, getContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty or failed lookup is treated as not found and shows the full list again.
		if (flag != null && flag.length() > 0) {
			doSomethingbyFlag(flag, contactsName);
		} else {
			sendAnswerSession("没有找到" + contactsName + ",请重新说姓名或者说退出、关闭");
			startRecogniseImediatelyAfterTtsOver();
			operaNoContactsName(false);
		}
	}

	/**
	 * The contact list is re-queried on every call. The greeting is spoken only when isSayHello is
	 * true, but the list widget and listener are always set up.
	 */
	public void operaNoContactsName(boolean isSayHello) {
		try {
			mNameList = ContactsUtil.getContactsNameList(getContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mNameList == null || mNameList.size() == 0) {
			mNameList = (List<Object>) mBaseContext
					 .getGlobalObject("GKEY_CONTACT_NAME_LIST");
			if (mNameList == null
					|| mNameList.size() == 0) {
				sendAnswerSession(getContext().getResources().getString(
						R.string.contactIsNuLL_Call));
				return;
			}
		}
		mHashMap = new HashMap<String, Object>();
		mHashMap.put("contactsList", mNameList);
		mHashMap.put("_isClearPre", false);
		mHashMap.put("_isDelateInNextSession", true);
		mHashMap.put("isSMS", true);
		mHashMap.put("smscontent", mSmsContent);
		// Sets the list state without clearing the other flags, so a flag left set earlier still
		// gets its turn in handlerRecogniseText's order.
		mCONTACTSLIST = true;
		if (isSayHello) {
			sendAnswerSessionNeedClearScreen("你要发短信给谁，请说姓名", true);
			startRecogniseImediatelyAfterTtsOver();
		}
		sendWidget(WIDGETCONTACTS_KEY, mHashMap);
		setOnRecogniseEndListener();
	}
	
	/**
	 * Installs a new SmsRecogniseEndListener that holds this command; cancelOnRecogniseEndListener
	 * removes it by passing null.
	 */
	public void setOnRecogniseEndListener() {
		setOnRecogniseEndListener(new SmsRecogniseEndListener(this));
	}
}
