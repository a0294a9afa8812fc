/*
 * Resolves a spoken callee, either a digit string or a contact name, to one phone number and dials
 * it through CallPhone.call. execute picks the path: digits are dialed directly after a
 * best-effort name lookup. A name passes through operaByContactsName, doSomethingbyFlag and
 * existContacts, and a contact with several numbers also goes through doMoreNumber. mPhoneName and
 * mPhoneNumber hold the chosen name and number before isConfimCall dials. Paths that cannot settle
 * on a single number end in a RuntimeException rather than a spoken reply.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommandCallExternal extends AbstractVoiceCommandExternal {
	private String mPhoneName = "";
	private String mPhoneNumber = "";
	private List<String> mNumberList = new ArrayList<String>();
	private boolean mIsSaveDefault;		
	private List<Object> mNameList;
	private List<ContactsInfo> mLikeNameList;
	private Map<String, Object> mHashMap;
	private BaseContext mBaseContext;
	private static boolean mCONTACTSLIST = false;
	private static boolean mCONFIRMCALL = false;
	private static boolean mITEMCONTACTS = false;
	private static boolean mLikeCONTACTS = false;
	private static boolean mLikeITEMCONTACTS = false;

	private Context mContext;

	public CommandCallExternal(Context mContext, CommandArguments args) {
		super(mContext);
		if (args != null) {
			// A missing argument leaves mPhoneName empty, which makes execute throw.
			if (args.getArgument(0) != null)
				mPhoneName = args.getArgument(0);
		}
		this.mContext = mContext;
		mBaseContext = new BaseContext(mContext);
		System.out.println("CommandCallExternal===============================" + mPhoneName);
	}

	@Override
	public IVoiceCommand execute() {
		// Text that is empty or only whitespace throws; every path that does not throw returns
		// null after dialing.
		if (mPhoneName != null && mPhoneName.trim().length() > 0) {
			// 判断是否是数字组成的字符串
			if (ConstantUtil.isNum(mPhoneName)) {
				mPhoneNumber = mPhoneName;
				try {
					// The number stays as spoken and only the display name is looked up; if the
					// lookup fails, the number itself is used as the name.
					mPhoneName = ContactsUtil.getNameByNumber(mPhoneNumber, mContext);
				} catch (Exception e1) {
					e1.printStackTrace();
					mPhoneName = mPhoneNumber;
				}
				isConfimCall(mPhoneNumber);
			} else {
				operaByContactsName(mPhoneName);
			}
		} else
			throw new RuntimeException();
		return null;
	}

	/**
	 * 通过姓名进行查询
	 * 
	 * @param contactsname
	 */
	public void operaByContactsName(String contactsname) {
		String mIsContactsName = "";
		try {
			// A lookup exception is printed and leaves the result empty, which leads to the throw
			// below.
			mIsContactsName = ContactsUtil.getNumberByName(contactsname, getContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mIsContactsName != null && mIsContactsName.length() > 0) {
			String contactsjson = mIsContactsName;
			doSomethingbyFlag(contactsjson, contactsname);
		} else
			throw new RuntimeException(); 
	}

	/**
	 * 根据传回的联系人解析后进行判断
	 * 
	 * @param contactsjson
	 * @param name
	 */
	public void doSomethingbyFlag(String contactsjson, String name) {
		// The lookup returns a JSON string; the parsed map holds a "flag" string and, under
		// "contacts", a list of ContactsInfo.
		Map<String, Object> notedatalist = ContactsJsonUtil.analysisConstactsJson(getContext(),
				contactsjson);

		String flag = (String) notedatalist.get("flag");
		// 如果找不到
		if (flag.equals(ContactsUtil.mContactsFlagNotExist)) {

			throw new RuntimeException();
			
		} else {
			mLikeNameList = (List<ContactsInfo>) notedatalist.get("contacts");// 获取第一个相似联系人列表
			if (mLikeNameList != null && mLikeNameList.size() > 0) {
				// 如果是完全匹配
				if (flag.equals(ContactsUtil.mContactsFlagExist)) {
					// Only an exact match dials, and only the first contact in the list is used;
					// any other flag throws.
					existContacts(mLikeNameList, 0);
				} else {
					
					throw new RuntimeException();
				}
			} else {
				throw new RuntimeException();
			}
		}
	}

	
	/**
	 * 根据联系人号码数量进行处理
	 * 
	 * @param likeNameList
	 * @param position
	 */
	public void existContacts(List<ContactsInfo> likeNameList, int position) {
		//多号码处理
		if (likeNameList.get(position).getmPhone() != null && likeNameList.get(position).getmPhone().size() > 1) {
			// A contact with more than one number is dialed only through a saved default.
			doMoreNumber(likeNameList, position);
		} else {
			//单号码处理
			mPhoneNumber = likeNameList.get(position).getmPhone().get(0);
			// Stores the contact's name together with its single number before dialing.
			mPhoneName = likeNameList.get(position).getmName();
			isConfimCall(mPhoneNumber);
		}
	}

	/**
	 * 处理多号码
	 * 
	 * @param likeNameList
	 * @param position
	 */
	public void doMoreNumber(List<ContactsInfo> likeNameList, int position) {

		// Dials only a previously saved default that is still one of this contact's numbers. A
		// stale default throws. With no saved default this also throws without calling.
		ContactsInfo contactsInfo = likeNameList.get(position);
		// mNumberList is replaced with this contact's own numbers, so the saved default is checked
		// against them.
		mNumberList = contactsInfo.getmPhone();
		// 查看之前是否存储过默认号码，如果存储了则拨打该号码

		String numberId = mBaseContext.getPrefString("iengine360call" + contactsInfo.getmName(), "");
		// The default is stored per contact name under a fixed prefix plus that name; a missing
		// preference means no default.
		if (numberId != null && numberId.length() > 0) {
			if (mNumberList.contains(numberId)) {
				isConfimCall(numberId);
			} else {
				
				throw new RuntimeException();
			}
		} else {
			throw new RuntimeException();
		}

	}
	/**
	 * 直接拨打号码
	 * @param callNumber
	 */
	public void isConfimCall(String callNumber){
		
		// Dials at once with no confirmation step; every path in this class that picks a number
		// ends here.
		callContacts(callNumber);
	}
	/**
	 * 拨打电话
	 * 
	 * @param name
	 */
	public void callContacts(String name) {
		// The parameter receives the number to dial, and the call uses this command's context.
		CallPhone.call(name, getContext()); // 拨打
	}
	public Context getContext() {
		return mContext;
	}
}
