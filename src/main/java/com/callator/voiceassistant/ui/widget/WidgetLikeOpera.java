/*
 * Shows a confirm/cancel card for acting on a contact, either calling or texting, built from a map
 * holding the contact's name, candidate numbers and an SMS flag. Confirming resolves which number
 * to use: none closes the card, one is used directly, and several are first matched against a
 * number stored in preferences under the contact's name. If no stored number matches, a contact
 * list widget is sent for the user to choose from. Calls report failures by voice, and SMS hands
 * off to a separate message-entry widget.
 */
package com.callator.voiceassistant.ui.widget;

import android.content.Context;
import android.widget.Button;

import com.callator.base.common.utl.BaseContext;
import com.callator.base.common.utl.LogManager;
import com.callator.base.contacts.CallPhone;
import com.callator.base.contacts.ContactsInfo;
import com.almefen.assistant.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户对人作操作界面类
 */
public class WidgetLikeOpera extends AbstractVoiceWidget{
	private Button mConfirmButton;
	private Button mCancelButton;
	private Map<String, Object> mHashMap;
	/**
	 * True selects texting instead of calling. It stays false when the map has no "isSMS" entry,
	 * because unboxing the null throws and the exception is caught in the constructor.
	 */
	private boolean mIsSMS;
	/**
	 * Candidate numbers for mPhoneName. Their count picks the branch taken in confirmByparameter.
	 */
	private List<String> mNumberList;
	private BaseContext mBaseContext;
	
	private String mPhoneName;

	/**
	 * A null map leaves the numbers, the name and the SMS flag unset, so a later confirm only
	 * closes the card.
	 */
	public WidgetLikeOpera(Context context, Map<String, Object> map) {
		super(context, R.layout.widget_contacts_opera);
		mIsDelateInNextSession = true;
		mIsClearPre=false;
		if(null!=map){
			mNumberList=(List<String>) map.get("numbers");
			mPhoneName=(String) map.get("name");
			try {
				mIsSMS=(Boolean) map.get("isSMS");
			} catch (Exception e) {
				LogManager.printStackTrace(e);
			}
		}
		this.mContext = context;
		mBaseContext = new BaseContext(mContext);
		init();
	}

	/**
	 * The button listeners receive this widget, so they can reach confirmByparameter and cancel.
	 */
	public void init() {
		mConfirmButton = (Button) findViewById(R.id.confirm);
		mCancelButton = (Button) findViewById(R.id.cancel);
		mConfirmButton.setOnClickListener(new ConfirmClickListener(this));
		mCancelButton.setOnClickListener(new CancelClickListener(this));

	}

	@Override
	protected void initHeader() {

	}

	@Override
	protected void findViewAndAddListener() {

	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void setAnimation() {
		setShowAnimation(R.anim.scale_out);
		setDestroyAnimation(R.anim.scale_in);

	}

	/**
	 * Empty or missing numbers end the card and detach the recognise listener without any spoken
	 * reply.
	 */
	final void confirmByparameter(){
		if(null == mNumberList || mNumberList.size()==0){
			destory();
			setRecogniseListener(null);
			return ;
		}
		else if(mNumberList.size()==1){
			String number = mNumberList.get(0);
			if(mIsSMS){
				sendSms(number, mPhoneName);
			}else{
				call(number);
			}
			return;
		}else {
			// Several numbers: a stored choice is looked up under a key made of a call or SMS
			// prefix plus the contact name. A stored number that is no longer in the list is
			// blanked, so it is not tried again.
			if(!mIsSMS){
				//parameter : contumer+phonename+call
				String preMatchNum=mBaseContext.getPrefString("iengine360call"+mPhoneName, "");
				if(null!=preMatchNum && preMatchNum.length()>0){
					if(mNumberList.contains(preMatchNum)){
						call(preMatchNum);
						return;
					}else{//clear parameter
						mBaseContext.setPrefString("iengine360call"+mPhoneName, "");
					}
				}
			}else{
				String preMatchNum=mBaseContext.getPrefString("iengine360sms"+mPhoneName, "");
				if(null!=preMatchNum && preMatchNum.length()>0){
					if(mNumberList.contains(preMatchNum)){
						sendSms(preMatchNum, mPhoneName);
						return;
					}else{//clear parameter
						mBaseContext.setPrefString("iengine360sms"+mPhoneName, "");
					}
				}
			}
			// Each number becomes its own ContactsInfo with the same name, so the list widget
			// shows one row per number. For example, three numbers give three rows and a prompt
			// that counts 3.
			List<ContactsInfo> list = new ArrayList<ContactsInfo>();
			StringBuffer sb = new StringBuffer();
			sb.append("在通讯录中，有"+mPhoneName+"的"+mNumberList.size()+"个号码，");
			ContactsInfo info = null;
			for(String number : mNumberList){
				info = new ContactsInfo();
				List<String> numberList = new ArrayList<String>();
				numberList.add(number);
				info.setmPhone(numberList);
				info.setmName(mPhoneName);
				list.add(info);
			}
			if(mIsSMS){
				sb.append("请直接选择或者说序号发短信话如：第一个");
			}else{
				sb.append("请直接选择或者说序号拨通电话如：第一个");
			}
			sendAnswerSession(sb.toString());

			mHashMap = new HashMap<String, Object>();
			mHashMap.put("contactsList", list);
			mHashMap.put("isSMS", mIsSMS);
			mHashMap.put("isCheckbox", true);
			
			WidgetContacts widget = new WidgetContacts(mContext,mHashMap);
			// The global flag is set before the list widget is sent, and it is keyed to this
			// like-confirm flow.
			mBaseContext.setGlobalBoolean("CONTACTS_WIDGET_LIKE_OK_CLICK_FLAG", true);
			sendWidget(widget);
			return ;
		}
	}

	public void cancel() {
		destory();
		sendAnswerSession("关闭成功");
		setRecogniseListener(null);
	}

	/**
	 * CallPhone.call returns -1 for an invalid number and -2 when the call cannot be placed, and
	 * each gets its own spoken message. Any other result is silent, and the card is closed in
	 * every case.
	 */
	public void call(String number) {
		int result = CallPhone.call(number, getContext());
		if (result == -1) {
			sendAnswerSession("电话号码无效，请检查后再试！");
		} else if(result == -2){
			sendAnswerSession("无法拨打电话，请稍后再试！");
		}
		setRecogniseListener(null);
		destory();
	}

	/**
	 * Unlike call, this leaves the card open. It only prompts for message text and passes the name
	 * and number to WidgetSms.
	 */
	public void sendSms(String number, String name) {
		sendAnswerSession("请输入短信内容");
		mHashMap = new HashMap<String, Object>();
		mHashMap.put("name", name);
		mHashMap.put("number", number);
		WidgetSms sms =new WidgetSms(mContext,mHashMap);
		sendWidget(sms);
	}
}
