/*
 * Handles a voice request to place a call. excute resolves the spoken name or number against the
 * call log and contact store, then takes one of four paths: dial at once, ask for confirmation,
 * read out several numbers to pick by ordinal, or open a contact picker with name recognition.
 * Each reply comes back through onRecognizerEnd, which routes on two flags. waitingForSequence
 * selects the ordinal branch, mRecognizeFlag selects the name branch, and neither set means a
 * yes/no confirmation. contactName, phoneNumber and phoneNumbers carry the pending call between
 * excute and those replies.
 */
package com.almefen.assistant.command;

import android.content.Context;
import android.os.Handler;

import com.base.command.CommandArgs;
import com.external.recognise.RecogniseMode;
import com.external.recognise.RecogniseModeSource;
import com.external.recognise.RecognizerState;
import com.almefen.assistant.R;
import com.almefen.assistant.contact.CallLogLookup;
import com.almefen.assistant.contact.PhoneCaller;
import com.almefen.common.util.ContactStore;
import com.almefen.widget.CallOperationWidget;
import com.almefen.widget.ContactPickerWidget;
import com.almefen.widget.PhoneChoiceWidget;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommandCall extends VoiceCommand implements RecogniseModeSource {

	/**
	 * Holds the normalized name from the command. excute reads it as the raw request, and it is
	 * overwritten with the matched contact when a choice or confirmation is pending.
	 */
	private String contactName = "";
	private String phoneNumber = "";
	private PhoneCaller phoneCaller;
	/**
	 * Filled by splitting a comma-joined number list; onRecognizerEnd indexes it with the spoken
	 * 1-based ordinal.
	 */
	private String[] phoneNumbers;
	/**
	 * When true, the next recognized text is read as an ordinal that chooses from phoneNumbers.
	 */
	private boolean waitingForSequence = false;
	/**
	 * Set by the no-argument sendNewRecognizeMode, so the next recognized text is taken as a
	 * contact name.
	 */
	public boolean mRecognizeFlag;

	/**
	 * Like the Matcher constructor, this leaves phoneCaller null; only the CommandArgs constructor
	 * prepares the command to dial.
	 */
	public CommandCall(int id, Handler handler, Context context, String pattern) {
		super("CommandCall", id, handler, context);
	}

	public CommandCall(int id, Handler handler, Context context,
			Matcher matcher) {
		super("CommandCall", id, handler, context);
	}

	public CommandCall(int id, Handler handler, Context context,
			CommandArgs commandInfo) {
		super(id, handler, context, commandInfo);

		if (commandInfo.getArg(0) != null) {
			this.contactName = commandInfo.getArg(0);

			contactName = CallLogLookup.normalizeName(contactName);
		}
		phoneCaller = new PhoneCaller(getContext(), this);
	}

	/**
	 * Index n gives the word for n+1, so callers pass the count minus one: three numbers give
	 * index 2, which is "三". Outside 0..9, the decimal digits of n are returned.
	 */
	private static String intToChinese(int n) {
		String[] chs = { "一", "两", "三", "四", "五", "六", "七", "八", "九", "十" };
		if (n >= 0 && n < chs.length)
			return chs[n];
		else
			return n + "";
	}

	/**
	 * Builds the spoken list with 1-based positions. For example, {"110","120"} gives
	 * "第1个是110,第2个是120,", with the trailing comma.
	 */
	private static String buildOrdinalList(String[] phones) {
		String s = "";
		for (int i = 0; i < phones.length; i++) {
			s += "第" + (i + 1) + "个是" + phones[i] + ",";
		}
		return s;
	}

	private void sendContactPicker() {
		ContactPickerWidget widget = new ContactPickerWidget(getContext(), this,
				"");
		widget._isClearPre = false;
		widget.setCommand(this);
		sendSession(widget);
	}

	private void sendPhoneChoiceWidget(String phones, String contactName) {
		PhoneChoiceWidget widget = new PhoneChoiceWidget(getContext(), this,
				phones, contactName, "");
		widget._isDelateInNextSession = true;
		widget._isClearPre = false;
		widget.setCommand(this);
		sendSession(widget);
	}

	// Contact names plus the phrases that cancel dialing
	private static String buildRecognizeGrammar() {
		String contacts = "";
		for (int i = 0; i < ContactStore.getCount(); i++) {
			contacts += ContactStore.getName(i) + ",";
		}
		contacts += "退出,关闭,结束,不拔了,不拔号了,不打了,取消";
		return contacts;
	}

	@Override
	public VoiceCommand excute() {
		// An empty name means the user only asked to call. The prompt is spoken when recognition
		// is available and otherwise asks to pick from the list; the picker is shown in both
		// cases.
		if (contactName.equals("")) {
			if (ContactStore.getCount() != 0) {
				if (RecognizerState.isAvailable()) {
					sendStartRecognizeFlagSession();
					sendAnswerSession("请说姓名");
					sendNewRecognizeMode();
					setPrefBoolean("PKEY_EDIT_INPUT", true);
				} else {
					sendAnswerSession("请选择姓名拨号");
					sendNewRecognizeMode(0, this);
				}
				sendContactPicker();
			} else {
				sendAnswerSession(R.string.str_doNotHaveContacts);
			}
		} else {
			// This local contactName shadows the field: it holds the matched contact, while
			// this.contactName is still the text as spoken.
			CallLogLookup lookup = new CallLogLookup(this.getContext());
			String contactName = lookup.findName(this.contactName);
			String pnum = CallLogLookup.extractNumber(this.contactName);
			if (!contactName.equals("")) {
				boolean isInCallLog = CallLogLookup.hasMultipleNumbers(contactName);

				boolean flag = lookup.hasDefaultNumber(contactName, true);
				String number = CallLogLookup.getNumbers(contactName);
				// With several numbers and a stored default, the number saved under
				// "iengine360call" plus the name is dialed. Without a default, the numbers are
				// read out and an ordinal is awaited.
				if (isInCallLog && flag) {
					showNotify("正在接通默认号码");
					getHandler().sendEmptyMessage(14);
					phoneCaller.call(contactName, this.getPrefString("iengine360call"+contactName, ""));
					sendNewRecognizeMode(0, this);
				} else if (isInCallLog && !flag) {
					// For example, "111,222,333" gives three entries, read out as "有X的三个号码，"
					// followed by the ordinal list.
					phoneNumbers = number.split(",");
					String answer = ("有" + contactName + "的"
							+ intToChinese(phoneNumbers.length - 1) + "个号码，");
					answer += buildOrdinalList(phoneNumbers);
					answer += "请说序号如：第一个";
					waitingForSequence = true;
					sendAnswerSession(answer);
					sendStartRecognizeFlagSession();
					sendNewRecognizeMode(1, this);
					sendPhoneChoiceWidget(number, contactName);
					this.contactName = contactName;
				} else {
					// With PKEY_ASSISTANT_PHONE set, the call waits for a yes or no. Both flags
					// are cleared so onRecognizerEnd takes the confirmation branch, and
					// phoneNumber keeps the number to dial.
					if (getPrefBoolean("PKEY_ASSISTANT_PHONE", false)) {
						sendStartRecognizeFlagSession();
						sendNewRecognizeMode(1, this);
						waitingForSequence = false;
						mRecognizeFlag = false;
						String answer = ("您确定要打电话给" + contactName + "吗？");
						sendAnswerSession(answer);
						createOperationWidget(contactName, number);
						this.contactName = "";
						this.phoneNumber = number;
					} else {
						getHandler().sendEmptyMessage(14);
						phoneCaller.call(contactName, number);
						sendNewRecognizeMode(0, this);
					}
				}
			} else if (!pnum.equals("")) {
				if (getPrefBoolean("PKEY_ASSISTANT_PHONE", false)) {
					sendStartRecognizeFlagSession();
					sendNewRecognizeMode(1, this);
					waitingForSequence = false;
					mRecognizeFlag = false;
					String answer = ("您确定要打电话给" + pnum + "吗？");
					sendAnswerSession(answer);
					createOperationWidget(pnum, pnum);
					this.contactName = "";
					this.phoneNumber = pnum;
				} else {
					getHandler().sendEmptyMessage(14);
					phoneCaller.call(contactName, pnum);
					sendNewRecognizeMode(0, this);
				}
			} else {
				// Fallback matching stores its candidates in ContactStore. One candidate is
				// offered for confirmation, several open the picker, and none opens the picker
				// over all contacts if any exist.
				ArrayList<String> similarNames = lookup
						.findSimilarNames(this.contactName);
				ContactStore.setMatchedNames(similarNames);

				// With a single candidate, contactName is set to it, so a later yes dials under
				// that name.
				if (similarNames.size() == 1) {
					String contact = similarNames.get(0);
					String number = (String) ContactStore.getContactMap().get(contact);
					sendStartRecognizeFlagSession();
					sendNewRecognizeMode(1, this);
					waitingForSequence = false;
					mRecognizeFlag = false;
					sendAnswerSession("帮您找到一位可能的联系人:" + contact + ",您确定打电话吗？");
					createOperationWidget(contact, number);
					this.contactName = contact;
					this.phoneNumber = number;
				} else if (similarNames.size() > 1) {
					if (RecognizerState.isAvailable()) {
						sendStartRecognizeFlagSession();
						sendNewRecognizeMode();
						sendAnswerSession("找到" + similarNames.size() + "位可能的联系人,请说姓名");
					} else {
						sendNewRecognizeMode(0, this);
						sendAnswerSession("找到" + similarNames.size() + "位可能的联系人,请选择姓名");
					}
					sendContactPicker();
				} else if (ContactStore.getCount() != 0) {
					if (RecognizerState.isAvailable()) {
						sendStartRecognizeFlagSession();
						sendAnswerSession("没有找到" + this.contactName + ",请说姓名");
						sendNewRecognizeMode();
					} else {
						sendAnswerSession("没有找到" + this.contactName + ",请从列表中选择");
						sendNewRecognizeMode(0, this);
					}
					sendContactPicker();
				} else {
					sendAnswerSession(R.string.str_doNotHaveContacts);
				}
			}
		}
		return null;
	}

	/**
	 * Rewrites Chinese numerals 1 to 19 as digits so the ordinal pattern can find them. Compound
	 * forms are replaced before a bare 十 and the single digits, because replacing 十 first would
	 * turn "十二" into "102". With this order, "第十二个" becomes "第12个".
	 */
	public String getNumberString(String text) {
		text = text.replace("十九", "19");
		text = text.replace("十八", "18");
		text = text.replace("十七", "17");
		text = text.replace("十六", "16");
		text = text.replace("十五", "15");
		text = text.replace("十四", "14");
		text = text.replace("十三", "13");
		text = text.replace("十二", "12");
		text = text.replace("十一", "11");
		text = text.replace("十", "10");
		text = text.replace("九", "9");
		text = text.replace("八", "8");
		text = text.replace("七", "7");
		text = text.replace("六", "6");
		text = text.replace("五", "5");
		text = text.replace("四", "4");
		text = text.replace("三", "3");
		text = text.replace("二", "2");
		text = text.replace("一", "1");
		return text;
	}

	@Override
	public boolean onRecognizerEnd(String text) {
		// The raw text, period included, is sent as the user's question; the copy without "。" is
		// the one matched.
		String question = text;
		text = text.replace("。", "");
		sendQuestionSession(question);

		if (waitingForSequence) {
			String temp = getNumberString(text);

			// The lazy prefix makes group 2 the first run of digits, so "第3个" yields 3 and "第12个吧"
			// yields 12.
			Pattern yesPattern = Pattern
					.compile("(.*?)([0123456789][0123456789]*)(.*)?");
			Matcher yesMatcher = yesPattern.matcher(temp);

			if (yesMatcher.matches()) {
				int index = Integer.parseInt(yesMatcher.group(2));
				// Ordinals are 1-based, so 1 dials phoneNumbers[0]. Zero or a value past the end
				// gets a retry prompt and keeps waiting for an ordinal.
				if (index > 0 && index <= phoneNumbers.length) {
					getHandler().sendEmptyMessage(14);
					phoneCaller.call(contactName,
							phoneNumbers[index - 1]);
					setRecognizerMode(0);
				} else {
					sendStartRecognizeFlagSession();
					sendAnswerSession("序号有误！请重新说序号，如：第一个,也可以说退出或关闭");
					waitingForSequence = true;
				}
			} else if (text.equals("退出") || text.equals("关闭")
					|| text.equals("结束") || text.equals("不拔号了")
					|| text.equals("不拔了") || text.equals("不打了")
					|| text.equals("取消")) {
				sendAnswerSession("拨号状态已经关闭");
				sendNewRecognizeMode(0, (RecogniseMode)null);
			} else {
				sendStartRecognizeFlagSession();
				sendNewRecognizeMode(1, this);
				sendAnswerSession("请重新说序号，如：第一个,也可以说退出或关闭");
				waitingForSequence = true;
			}
		} else if (mRecognizeFlag) {
			// The text must equal a key of the contact map exactly; the value may hold several
			// comma-joined numbers.
			String contact = text;
			String number = (String) ContactStore.getContactMap().get(contact);
			if (number != null) {
				CallLogLookup lookup = new CallLogLookup(this.getContext());
				// This check comes before the comma test, so a stored default wins over asking
				// which number to use.
				if (lookup.hasDefaultNumber(contact, true)) {
					showNotify("正在接通默认号码");
					getHandler().sendEmptyMessage(14);
					phoneCaller.call(contact, this.getPrefString("iengine360call"+contact, ""));
					mRecognizeFlag = false;
					sendNewRecognizeMode(0, (RecogniseMode)null);
				} else if (number.contains(",")) {
					phoneNumbers = number.split(",");
					String answer = ("在通讯录中，有" + contact + "的"
							+ intToChinese(phoneNumbers.length - 1) + "个号码，");
					answer += buildOrdinalList(phoneNumbers);
					answer += "请说序号拨通电话,如：第一个";
					sendStartRecognizeFlagSession();
					waitingForSequence = true;
					mRecognizeFlag = false;
					sendAnswerSession(answer);
					sendPhoneChoiceWidget(number, text);
					sendNewRecognizeMode(1, this);
					this.contactName = contact;
				} else {
					if (getPrefBoolean("PKEY_ASSISTANT_PHONE", false)) {
						sendStartRecognizeFlagSession();
						sendNewRecognizeMode(1, this);
						waitingForSequence = false;
						mRecognizeFlag = false;
						String answer = ("您确定要打电话给" + contact + "吗？");
						sendAnswerSession(answer);
						createOperationWidget(contact, number);
						this.contactName = "";
						this.phoneNumber = number;
					} else {
						getHandler().sendEmptyMessage(14);
						phoneCaller.call(contact, number);
						mRecognizeFlag = false;
						sendNewRecognizeMode(0, this);
					}
				}
			} else {
				if (text.equals("退出") || text.equals("关闭")
						|| text.equals("结束") || text.equals("不拔号了")
						|| text.equals("不拔了") || text.equals("不打了")
						|| text.equals("取消")) {
					sendAnswerSession("拨号状态已经关闭");
					sendNewRecognizeMode(0, (RecogniseMode)null);
				}
			}
		} else {
			// Confirmation branch: a yes dials the pending contactName and phoneNumber, a refusal
			// closes dialing, and anything else reports nothing found and also resets the mode.
			if (text.equals(getString(R.string.ask_yes))
					|| text.equals(getString(R.string.ask_ok))
					|| text.equals("yes") || text.equals("ok")
					|| text.equals("是的") || text.equals("好")) {
				getHandler().sendEmptyMessage(14);
				phoneCaller.call(contactName, phoneNumber);
				this.setRecognizerMode(0);
			} else if (text.equals(getString(R.string.ask_no))
					|| text.equals(getString(R.string.ask_cancel))
					|| text.equals("no") || text.equals(getString(R.string.ask_later))) {
				sendAnswerSession("拨号状态已经关闭");
				sendNewRecognizeMode(0, (RecogniseMode)null);
			} else {
				sendAnswerSession("对不起，没有找到您说的");
				sendNewRecognizeMode(0, (RecogniseMode)null);
			}
		}
		return true;
	}

	/**
	 * Switches recognition to the grammar of contact names and cancel phrases, then sets
	 * mRecognizeFlag so the next result is read as a name.
	 */
	public void sendNewRecognizeMode() {
		RecogniseMode mode = new RecogniseMode("asr",
				buildRecognizeGrammar(), "CONTENT_ID_CONTACT", this);
		sendNewRecognizeMode(2, mode);
		mRecognizeFlag = true;
	}

	/**
	 * Shows the card for the confirm step, carrying the contact label and its number.
	 */
	public void createOperationWidget(String contact, String number) {
		CallOperationWidget widget = new CallOperationWidget(getContext(), this);
		widget._isDelateInNextSession = true;
		widget._isClearPre = false;
		widget.setContact(contact, number);
		sendSession(widget);
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/**
	 * Sends every mode change with this command as the RecogniseMode source.
	 */
	public void setRecognizerMode(int mode) {
		sendNewRecognizeMode(mode, this);
	}

}
