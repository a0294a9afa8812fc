/*
 * Drives sending an SMS by voice: it works out the recipient, possibly over several recognition
 * rounds, and ends by posting an SmsWidget session with number, name and body. Constructors set
 * the starting state, excute resolves a spoken contact query through CallLogLookup and
 * ContactStore, and onRecognizerEnd handles the next reply as either a number index or a contact
 * name. Boolean fields carry the conversation between these calls: skipNextExecute and
 * awaitingName make excute do nothing once, awaitingNumberIndex routes a reply to index parsing,
 * and mRecognizeFlag routes it to name lookup.
 */
package com.almefen.assistant.command;

import android.content.Context;
import android.os.Handler;

import com.base.command.CommandArgs;
import com.external.recognise.RecognizerState;
import com.external.recognise.RecogniseMode;
import com.external.recognise.RecogniseModeSource;
import com.almefen.assistant.R;
import com.almefen.assistant.contact.CallLogLookup;
import com.almefen.common.util.ContactStore;
import com.almefen.common.util.Logger;
import com.almefen.widget.ContactPickerWidget;
import com.almefen.widget.PhoneChoiceWidget;
import com.almefen.widget.SmsWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommandSendSms extends VoiceCommand implements RecogniseModeSource {
	/**
	 * Normalized spoken contact; empty means no contact was named, which makes excute open the
	 * contact picker.
	 */
	private String     contactQuery     = "";
	private String     smsContent       = ""; //附带发送的短信内容
	private boolean    awaitingName     = false; 
	/**
	 * While true, the next reply is parsed as a 1-based index into contactNumbers.
	 */
	private boolean    awaitingNumberIndex = false;
	//跳过接下来的一次execute()，用以创建定制Session
	private boolean    skipNextExecute     = false;
	//对应的联系人名字
	private String     contactName;
	//对应的联系人号码列表
	private String[]   contactNumbers;
	
	/**
	 * Set by sendNewRecognizeMode(); while true and no index is awaited, each reply is looked up
	 * as an exact contact name.
	 */
	public boolean            mRecognizeFlag ;	
	/**
	 * Name paired with the number chosen by index, since the index reply itself carries no name.
	 */
	private  String     selectedContactName = "";
	
	public CommandSendSms(int id, Handler h, Context c, CommandArgs args) {
		super(id, h, c, args);
		
		// Argument 1 is the contact and argument 0 the message body; a missing argument leaves its
		// field empty.
		if (args.getArg(1) != null) {
			contactQuery = args.getArg(1);
			contactQuery = CallLogLookup.normalizeName(contactQuery);
		}
		if (args.getArg(0) != null) {
			smsContent = args.getArg(0);
		}
		
	}
	
	public CommandSendSms(int id, Handler h, Context c, String init) {
		super("CommandSendSms", id, h, c);
		//发送短信
		if (init.contains("发短信")) {
			sendAnswerSession("您要发短信给谁？请说姓名");
			//设置命令默认提示
			sendNewRecognizeMode();
			//等待接下来的输入
			awaitingName = true;
			// The text after the first four characters becomes the body; Math.min keeps substring
			// in range, so a three-character init gives an empty body.
			smsContent = init.substring(Math.min(4, init.length()), init.length());
			//显示联系人选择控件
			showContactPicker();
		} else if(init.contains("|~|^|")) {
			// The split yields number, name and a third field at indexes 0 to 2; the widget gets
			// the still-empty smsContent, so the body is asked for next.
			String data[] = init.split("\\|\\~\\|\\^\\|");
			sendAnswerSessionNoTts(data[1] + getString(R.string.AS_SMS_UCConFirmNumber) + data[2]);
            sendAnswerSession("请输入短信内容");
            SmsWidget sw = new SmsWidget(c,
                    this, data[0], data[1], smsContent);
            sw._isDelateInNextSession = true;
            sw._isClearPre = false;
            sendSession(sw);
            // The widget is already posted, so the next excute returns without resolving a contact
            // again.
            skipNextExecute = true;
		} else {
			// Otherwise init holds number, name and body joined by |^|^|, and all three go
			// straight into the confirmation widget.
			String[] queryAndContentAndMore = init.split("\\|\\^\\|\\^\\|");;
		    sendAnswerSession("请确认短信内容");
			SmsWidget sw = new SmsWidget(c,
					this,
					queryAndContentAndMore[0],
					queryAndContentAndMore[1],
					queryAndContentAndMore[2]);
			sw._isDelateInNextSession = true;
			sw._isClearPre = false;
			sendSession(sw);
			skipNextExecute = true;
		}
		
	}
	
	public CommandSendSms(int id, Handler h, Context c, Matcher m) {
		super("CommandSendSms", id, h, c);
		Logger.log("CommandCall", "Construct");
	}

	/**
	 * 把一个数组转换成可读的列表，如：第1个是XX,第2个是XX,...
	 */
	private static String formatNumberList(String[] numbers) {
		// For {"111","222"} this builds 第1个是111,第2个是222, with a trailing comma; an empty array
		// gives an empty string.
		String s = "";
		for(int i=0;i<numbers.length;i++) {
			s += "第"+(i+1)+"个是"+numbers[i]+",";
		}
		return s;
	}
	
	//█████████████  初始化选择发短信联系人控件  ███████████████//
	private void showContactPicker() {
		
		// The current smsContent is handed to the picker so a body already spoken is kept.
		ContactPickerWidget contactPickerBody = new ContactPickerWidget(getContext(),this,smsContent) ;
		contactPickerBody.init();
		contactPickerBody.setListener(this);
		contactPickerBody._isClearPre = false;
		sendSession(contactPickerBody) ;					
	}
	
	private void showNumberPicker(String contactNumbers,String name) {
		// Shows every number of the contact; the spoken index that picks one is checked in
		// onRecognizerEnd against contactNumbers.
		PhoneChoiceWidget phoneChoiceBody = new PhoneChoiceWidget(getContext(),  this,contactNumbers,name,smsContent);
		phoneChoiceBody.setSelectable(false);
		phoneChoiceBody.setListener(this);
		phoneChoiceBody._isClearPre = false;
		sendSession(phoneChoiceBody) ;
	}
	
	/**
	 * 创建发短信的识别词列表：所有联系人姓名加上退出类的词
	 */
	private static String buildSmsChoiceWords() {
		// With contacts A and B this returns A,B,退出,关闭,结束,取消, so the exit words can be recognized
		// alongside every name.
		String globalVoiceWords = "";
		
		for(int i=0;i<ContactStore.getCount();i++){
			globalVoiceWords = globalVoiceWords +ContactStore.getName(i)+",";
		}
    	globalVoiceWords=globalVoiceWords+"退出,关闭,结束,取消";
    	return globalVoiceWords;
	}
	
	
	//开始发送短信
	public void creatSmsWidget(String numbers ,String name) {
		// When the global flag is set, the numbers are stored under iengine360sms plus the name
		// and the flag is cleared, so only this one send is saved. The default-number branches in
		// excute and onRecognizerEnd read that key back.
		boolean isSave = getGlobalBoolean("GKEY_BOOL_IS_SAVE_NUMBER", false);
		if(isSave) {
			String key = "iengine360sms"+name ;
			setPrefString(key, numbers);
			setGlobalBoolean("GKEY_BOOL_IS_SAVE_NUMBER", false);
		}
		SmsWidget sw = new SmsWidget(getContext(),this,numbers,name,smsContent);
		sw._isDelateInNextSession = true;
		sw._isClearPre = false;
		sendSession( sw);
	}

	//██████████████████    数据逻辑区    ███████████████//
	@Override
	public VoiceCommand excute() {
		super.excute();
		
		// Each one-shot flag absorbs a single call, because the string constructor already posted
		// its own prompt or session.
		if(skipNextExecute) {
			skipNextExecute = false;
		} else if(awaitingName) {
			awaitingName = false;
		} else {
			//没有指定联系人，弹出通讯录
			if(contactQuery.equals("")) {
				// With an empty address book there is nothing to pick, so the command ends with a
				// message.
				if(ContactStore.getCount() == 0) {
					sendAnswerSession(R.string.AS_SMS_NoContact);
					return null;
				} else {
					// If the recognizer is usable, names are listened for with the contact
					// grammar; otherwise the prompt asks for an on-screen choice.
					if(RecognizerState.isAvailable()) {
						sendStartRecognizeFlagSession();
						//设置命令默认提示
						sendNewRecognizeMode();
						sendAnswerSession("您要发短信给谁,请说姓名");	
					} else {
						sendAnswerSession("请选择姓名发送短信");
						sendNewRecognizeMode(0, this);
					}
					showContactPicker();
				}
				return null;
			} else {
				CallLogLookup cl = new CallLogLookup(getContext());
				contactName =cl.findContactName(contactQuery);
				String contactNumber =CallLogLookup.findNumber(contactQuery);

				// A non-empty name means the query resolved to one contact; whether it has several
				// numbers decides what happens next.
				if(!contactName.equals("")) { //检索到通讯录中为单一联系人的
					boolean   forceShowContacts = CallLogLookup.hasMultipleNumbers(contactName);
					boolean   isDefaultNumber   = cl.hasDefaultNumber(contactName,false);
					String    numbers           = CallLogLookup.getNumbers(contactName);
							
					if(forceShowContacts) {
						// A contact with several numbers but a stored default uses the number
						// saved by creatSmsWidget instead of asking which one.
						if(isDefaultNumber) {
							sendStartRecognizeFlagSession();
							if(smsContent.equals("")) {
								if(getGlobalBoolean("LINECONTROL", false)){
									sendAnswerSession("请说发给"+contactName+"的短信内容");		
								}else{
									sendAnswerSession("请输入短信内容");	
								}
							} else {
								sendAnswerSession("请继续说短信内容或者说发送");
							}
							String key = "iengine360sms"+contactName ;
							String savedNumber = getPrefString(key, "");
							creatSmsWidget(savedNumber, contactName);//打开发短信session	
						} else {
							// Otherwise the numbers are read out with 1-based indexes and the next
							// reply is handled as an index.
							this.contactNumbers = numbers.split(",");
							int count = this.contactNumbers.length;
							String msg ="有"+contactName+"的"+count+"个号码，"+formatNumberList(contactNumbers)+"请说序号发送短信,如：第一个";
							awaitingNumberIndex = true;
							sendStartRecognizeFlagSession();
							sendAnswerSession(msg);
							showNumberPicker(numbers,contactName);
							sendNewRecognizeMode(1, this);
							selectedContactName = contactName;
						}
					} else {
						sendStartRecognizeFlagSession();
						if(smsContent.equals("")) {
							if(getGlobalBoolean("LINECONTROL", false)){
								sendAnswerSession("请说发给"+contactName+"的短信内容");		
							}else{
								sendAnswerSession("请输入短信内容");	
							}
						} else {
							sendAnswerSession("请继续说短信内容或者说发送");
						}
						creatSmsWidget(numbers, contactName);//打开发短信session	
					}
				} else if(!contactNumber.equals("")) { 
					//没有搜索到联系人之前获取的联系人
					sendStartRecognizeFlagSession();	
					if(smsContent.equals("")) {
						if(getGlobalBoolean("LINECONTROL", false)){
							sendAnswerSession("请说发给"+contactName+"的短信内容");		
						}else{
							sendAnswerSession("请输入短信内容");	
						}
					} else {
						sendAnswerSession("请继续说短信内容或者说发送");
					}
					// The query matched a phone number rather than a name, so the display name is
					// looked up from that number.
					String queryName = ContactStore.getNameByNumber(contactNumber);
					creatSmsWidget(contactNumber, queryName);
				}else{
					//打开找到的多个联系人的找开控件
					ArrayList<String>  courseNames = cl.findCandidates(contactQuery);
					// Candidates are stored in ContactStore whatever their count. One candidate is
					// used directly, several open the picker, and none falls back to the whole
					// address book as with an empty query.
					ContactStore.setCandidates(courseNames);
					if(courseNames.size() == 1 ) {

						String newCourseName =  courseNames.get(0);
						HashMap<String, String>  newNumber = ContactStore.getContactMap();
						// The candidate name is the key into the contact map, whose value is that
						// contact's number string.
						String  phoneNumber = (String) newNumber.get(newCourseName);
						sendStartRecognizeFlagSession();
						String message="";
						if(smsContent.equals("")) {
							message = message + "请说短信内容,也可以说发送或取消";
						} else {
							message = message + "请继续说短信内容,也可以说发送或取消";
						}
						sendAnswerSession(message);
						creatSmsWidget(phoneNumber,newCourseName);
					} else if(courseNames.size()>1){
						if(RecognizerState.isAvailable()) {
							sendStartRecognizeFlagSession();
							//设置命令默认提示
							sendNewRecognizeMode();
							sendAnswerSession("找到"+courseNames.size()+"位可能的联系人,请说姓名");
						} else {
							sendNewRecognizeMode(0, this);
							sendAnswerSession("找到"+courseNames.size()+"位可能的联系人,请选择发送短信");
						}					
						showContactPicker();
					}else{
						if(ContactStore.getCount() == 0) {
							sendAnswerSession(R.string.AS_SMS_NoContact);
							return null;
						} else {
							if(RecognizerState.isAvailable()) {
								sendStartRecognizeFlagSession();
								sendAnswerSession("您要发短信给谁？请说姓名");
								//设置命令默认提示
								sendNewRecognizeMode();
								
							} else {
								sendAnswerSession("请选择姓名发送短信");
								sendNewRecognizeMode(0, this);
							}
							showContactPicker();
						}
						return null;
					}
				}
			}
		}
		return null;
	}

	@Override
	public boolean onRecognizerEnd(String result) {
		// Full stops are removed so exact matches on names and exit words still work; the echoed
		// question keeps the raw text.
		String sentence = result.replace("。", "");
		sendQuestionSession(result);	
	    if(awaitingNumberIndex) {
	    	// Compound numerals are replaced before single ones. If 十 went first, 十一 would become
	    	// 10一 and then 101 instead of 11. Example: 第十二个 becomes 第12个.
	    	String sentence1 = sentence.replaceAll("十九", "19")
  			  .replaceAll("十八", "18")
  			  .replaceAll("十七", "17")
  			  .replaceAll("十六", "16")
  			  .replaceAll("十五", "15")
  			  .replaceAll("十四", "14")
  			  .replaceAll("十三", "13")
  			  .replaceAll("十二", "12")
  			  .replaceAll("十一", "11")
  			  .replaceAll("十", "10")
  			  .replaceAll("九","9")
  			  .replaceAll("八","8")
  			  .replaceAll("七","7")
  			  .replaceAll("六","6")
  			  .replaceAll("五","5")
  			  .replaceAll("四","4")
  			  .replaceAll("三","3")
  			  .replaceAll("二","2")
  			  .replaceAll("一","1");

	    	// The lazy first group lets group 2 take the first run of digits, so 第12个 gives 12.
	    	String patternStr = "(.*?)([0123456789][0123456789]*)(.*)?";
	    	Pattern pattern = Pattern.compile(patternStr);
	    	Matcher matcher = pattern.matcher(sentence1);
	    	if(matcher.matches()) { //用户说出序号
	    		int index = Integer.parseInt(matcher.group(2));
	    	    // The index is 1-based, so 2 picks contactNumbers[1]; 0 or a value past the end
	    	    // keeps waiting for another index.
	    	    if(index > 0 && index <= contactNumbers.length) {
	    		  //	说了一个正确的序号
	    	    	sendStartRecognizeFlagSession();
	    	    	String message="";
					if(smsContent.equals("")) {
						message = message + "请说短信内容,也可以说发送或取消";
					} else {
						message = message + "请继续说短信内容,也可以说发送或取消";
					}
					sendAnswerSession(message);
	    		    creatSmsWidget(contactNumbers[index - 1],selectedContactName);			
	    	    } else {
	    	    	sendStartRecognizeFlagSession();
	    	    	sendAnswerSession("序号有误,请重新说序号，如：第一个,也可以说退出或关闭");
	    	    	awaitingNumberIndex = true;
	    	    }
	    	} else if(sentence1.equals("退出") || sentence1.equals("关闭") || sentence1.equals("结束")
  	    		  || sentence1.equals("不发了") || sentence1.equals("取消")) {
	    		// Exit words count only when no digit was heard. They clear the SMS preference set
	    		// by sendNewRecognizeMode() and reset recognition with a null RecogniseMode.
	    		setPrefBoolean("GKEY_BOOL_SEND_SMS", false);
  	    	    sendAnswerSession("已退出短信发送状态");
  	    	    sendNewRecognizeMode(0, (RecogniseMode) null);
  	    	} else {
				// Any other reply re-prompts and leaves index mode on.
				sendStartRecognizeFlagSession();
  	    		sendAnswerSession("请重新说序号，如：第一个,也可以说退出或关闭");
  	    		awaitingNumberIndex = true;
  	    	}
	    } else {
			if(mRecognizeFlag){
				String sentence1 = sentence;
				HashMap<String,String> newCoursename = ContactStore.getContactMap();
				// The whole sentence must equal a contact map key; a partial name gives null and
				// falls through to the exit-word or not-found branches.
				String phoneNumber = (String) newCoursename.get(sentence1);
				selectedContactName = sentence1;
				if(phoneNumber!=null) {
					CallLogLookup cl = new CallLogLookup(getContext());
					boolean   isDefaultNumber = cl.hasDefaultNumber(sentence1,false);
					// With a saved default number the stored one is used, as in excute.
					if(isDefaultNumber) {
						sendStartRecognizeFlagSession();
						//设置命令默认提示
						if(smsContent.length()<= 0) {
							if(getGlobalBoolean("LINECONTROL", false)){
								sendAnswerSession("请说发给"+sentence1+"的短信内容");			
							}else{
								sendAnswerSession("请输入短信内容");	
							}
						} else {
							sendAnswerSession("请继续说短信内容或者说发送");
						}
						String key = "iengine360sms"+sentence1 ;
						String savedNumber = getPrefString(key, "");
						creatSmsWidget(savedNumber, sentence1);//打开发短信session	
					} else {
						// A comma in the mapped value means several numbers. Clearing
						// mRecognizeFlag and setting awaitingNumberIndex sends the next reply to
						// index parsing.
						if(phoneNumber.contains(",")) {
							this.contactNumbers = phoneNumber.split(",");
							int count = this.contactNumbers.length;
							String msg ="在通讯录中，有"+sentence1+"的"+count+"个号码，"+formatNumberList(contactNumbers)+"请说序号发送短信,如：第一个";
							sendStartRecognizeFlagSession();
							awaitingNumberIndex = true;
							mRecognizeFlag = false;
							sendAnswerSession(msg);
							showNumberPicker(phoneNumber, sentence1);
							sendNewRecognizeMode(1, this);
						} else {
							sendStartRecognizeFlagSession();
							//设置命令默认提示
							if(smsContent.length()<= 0) {
								if(getGlobalBoolean("LINECONTROL", false)){
									sendAnswerSession("请说发给"+sentence1+"的短信内容");			
								}else{
									sendAnswerSession("请输入短信内容");	
								}
							} else {
								sendAnswerSession("请继续说短信内容或者说发送");
							}
							creatSmsWidget(phoneNumber, sentence1);//打开发短信session	
						}
					}
				} else if(sentence1.equals("退出") || sentence1.equals("关闭") || sentence1.equals("结束")
						|| sentence1.equals("取消")) {
			   	  	sendAnswerSession("已退出短信发送状态");	
			   	  	setPrefBoolean("GKEY_BOOL_SEND_SMS", false);
					sendNewRecognizeMode(0, this);
				} else {
					// An unknown name leaves name mode on, so the user can simply say another
					// name.
					sendStartRecognizeFlagSession();
					String msg = "没有找到"+sentence1+",请重新说姓名！或者说退出、关闭";
					sendAnswerSession(msg);                         
				}            
			}		
	    }
		return true;
	}

	/**
	 * Switches to mode 2 with a grammar of all contact names plus exit words. The preference and
	 * mRecognizeFlag mark that a name reply is expected, which onRecognizerEnd checks.
	 */
	public void sendNewRecognizeMode() {
		sendNewRecognizeMode(2, new RecogniseMode("asr",buildSmsChoiceWords(),"CONTENT_ID_CONTACT",this));
		setPrefBoolean("GKEY_BOOL_SEND_SMS", true);
		mRecognizeFlag = true;		
	}

	/**
	 * Public wrapper that switches to the given mode with this command as the source.
	 */
	public void setRecognizerMode(int mode) {
		sendNewRecognizeMode(mode, this);
	}

}
