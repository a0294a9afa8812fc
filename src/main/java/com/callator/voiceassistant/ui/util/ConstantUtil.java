/*
 * Holds the prompts and voice-command word lists the assistant checks recognized speech against.
 * Matching helpers compare the whole recognized string against a list by exact equality. Number
 * helpers either turn Chinese numerals into digits or pull the first digit run out of text,
 * returning -1 when none is found. Text helpers strip punctuation and spaces, and the remaining
 * helpers convert between Bitmap, byte[] and Drawable or read SIM and airplane-mode state.
 */
package com.callator.voiceassistant.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.callator.base.common.utl.LogManager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConstantUtil {
	
	public static final String ISCHECKBOX_KEY="isCheckbox";
	public static final String ISDELETE_KEY="isDelete";
	public static final String ISSMS_KEY="isSMS";
	public static final String ISCLEARPRE_KEY="_isClearPre";
	public static final String ISDELATEINEXTSESSION_KEY="_isDelateInNextSession";
	public static final String SMSCONTENT_KEY="smscontent";
	public static final String REMINDSLIST_KEY="remindsList";
	public static final String APP_APPLIST_KEY="applist";
	public static final String APP_FLAG_KEY="flag";
	public static final String CONTACTSLIST_KEY="contactsList";
	public static final String CHECK_APP_STRING = "你还没说打开啥应用呢，请选择";
	public static final String SAY_SMS_CONTENT_STRING = "请输入短信内容";
	public static final String CALL_STATE_CLOSE_STRING="拨号状态已经关闭";
	public static final String NOTHING_FIND_CLOSE_STRING="对不起，没有找到您说的";
	public static final String AGAIN_OR_CLOSE_STRING=",请重新说姓名或者说退出、关闭";
	public static final String NO_FIND_STRING="没有找到";
	public static final String ORDER_NUMBER_CLOSE_STRING = "序号有误！请重新说序号，如：第一个,也可以说退出或关闭";
	
	public static final String FROM_UNDER_STRING = "请从下面列表中选择打开";
	public static final String[] CLOSE_COMMEND=new String[]{"退出","关闭","结束","取消"};
	public static final String[] CLOSE_CONTACT_COMMEND=new String[]{"不拔号了","不拔了","不打了"};
	public static final String[] CLOSE_SMS_COMMEND=new String[]{"不发了"};
	public static final String[] OK_COMMEND=new String[]{"确定","是","yes","ok","是的","好","却定"};
	public static final String[] CANCEL_COMMEND=new String[]{"取消","不确定","no","已经取消","关闭"};
	public static final String[] SEND_SMS_COMMEND=new String[]{"发送","确定"};
	public static final String[] CLEAR_SMS_COMMEND=new String[]{"清初","清除","清空","轻工","清除短信","清楚","清空短信","删除短信","删除"};
	public static final String[] OPEN_WEB_COMMEND=new String[]{"浏览器","上网"};
	
	/**
	 * Matches only whole, case-sensitive strings: "ok" matches OK_COMMEND but "OK" or "ok了" do
	 * not.
	 */
	public static boolean contains( String[] CLOSE_COMMEND,String DestText){
		List<String> iList = Arrays.asList(CLOSE_COMMEND);
		return iList.contains(DestText);
	}
	
	
	public static int getNumberByDetailText(String text){
		
		String sSource=text;
		// The whole text must be one or more 第, then digits, then 个: "第3个" gives 3, while "第三个"
		// gives -1 unless run through getNumberString first; a digit run too long for an int makes
		// parseInt throw.
		String rex="(第+)([0-9]+)(个)";  
		Pattern p=Pattern.compile(rex); 
		Matcher m=p.matcher(sSource);
		int iResult = -1;
		
		if(m.matches()){
			String iNum = m.group(2);
			iResult= Integer.parseInt(iNum);
		}else {
			iResult=-1;

		}
		return iResult;
	}
	public static int getNumberByText(String text){
		
		String sSource=text;
		// The lazy prefix makes group 2 the first run of digits, taken in full: "第12个" gives 12
		// and "5号和7号" gives 5; text with no digit gives -1.
		String rex="(.*?)([0123456789][0123456789]*)(.*)?";  
		Pattern p=Pattern.compile(rex); 
		Matcher m=p.matcher(sSource);
		int iResult = -1;
		
		if(m.matches()){
			String iNum = m.group(2);
			try {
				iResult= Integer.parseInt(iNum);
			} catch (NumberFormatException e) {
				// Too many digits for a number in the list.
				iResult=-1;
			}
		}else {
			iResult=-1;

		}
		return iResult;
	}
	public static String getNumberString(String text){
		String iResultStr=text;
		// Two-character numerals must be replaced before 十 alone, and 十 before single digits:
		// doing 十 first would turn "十五" into "10五" and then "105" instead of "15".
		iResultStr=iResultStr.replace("十九", "19");
		iResultStr=iResultStr.replace("十八", "18");
		iResultStr=iResultStr.replace("十七", "17");
		iResultStr=iResultStr.replace("十六", "16");
		iResultStr=iResultStr.replace("十五", "15");
		iResultStr=iResultStr.replace("十四", "14");
		iResultStr=iResultStr.replace("十三", "13");
		iResultStr=iResultStr.replace("十二", "12");
		iResultStr=iResultStr.replace("十一", "11");
		iResultStr=iResultStr.replace("十", "10");
		iResultStr=iResultStr.replace("九", "9");
		iResultStr=iResultStr.replace("八", "8");
		iResultStr=iResultStr.replace("七", "7");
		iResultStr=iResultStr.replace("六", "6");
		iResultStr=iResultStr.replace("五", "5");
		iResultStr=iResultStr.replace("四", "4");
		iResultStr=iResultStr.replace("三", "3");
		iResultStr=iResultStr.replace("二", "2");
		iResultStr=iResultStr.replace("一", "1");
		return iResultStr;
	}
	public static boolean isNum(String str){
	    // Accepts an optional sign with digits and an optional fraction, or a bare fraction: "12",
	    // "-3.5" and ".5" match, "1." does not.
	    return str.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
	  }
	
	public static boolean isContactsCloseCurState(String DestText){
		 // Besides the general close words, this state also accepts the contact-specific phrases;
		 // isSMSCloseCurState does the same with the SMS list.
		 boolean result =contains(CLOSE_COMMEND,DestText);
		 if(!result){
			 result=contains(CLOSE_CONTACT_COMMEND,DestText);
		 }
		return result;
	}
	public static boolean isSMSCloseCurState(String DestText){
		boolean result = contains(CLOSE_COMMEND,DestText);
	 if(!result){
		 result=contains(CLOSE_SMS_COMMEND,DestText);
	 }
	return result;
	 
	}
	public static boolean isOKCurState(String DestText){
		return contains(OK_COMMEND,DestText);
	}
	public static boolean isCancelCurState(String DestText){
		return contains(CANCEL_COMMEND,DestText);
	}
	public static boolean isSendSMS(String DestText){
		return contains(SEND_SMS_COMMEND,DestText);
	}
	public static boolean isClearSMS(String DestText){
		return contains(CLEAR_SMS_COMMEND,DestText);
	}
	
	public static boolean isOpenWeb(String DestText){
		return contains(OPEN_WEB_COMMEND,DestText);
	}

	public static byte[] Bitmap2Bytes(Bitmap bm) {
		  ByteArrayOutputStream baos = new ByteArrayOutputStream();
		  // PNG is lossless, so the quality argument 100 has no effect on the output.
		  bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		  return baos.toByteArray();
		}

	public static Bitmap Bytes2Bimap(byte[] b) {
		  // An empty array yields null rather than a decode attempt.
		  if (b.length != 0) {
		   return BitmapFactory.decodeByteArray(b, 0, b.length);
		  } else {
		   return null;
		  }
		}
	public static Bitmap drawableToBitmap(Drawable drawable) 
	


	{
	
	    // A translucent drawable gets ARGB_8888 to keep its alpha; an opaque one gets RGB_565,
	    // which uses half the bytes per pixel. A drawable with no intrinsic size reports -1, which
	    // Bitmap.createBitmap rejects.
	    Bitmap bitmap = Bitmap.createBitmap( 


	                            drawable.getIntrinsicWidth(), 


	                            drawable.getIntrinsicHeight(), 


	                            drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565); 
	    Canvas canvas = new Canvas(bitmap); 
	    // This changes the drawable's own bounds, and they stay changed after the method returns.
	    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()); 
	    drawable.draw(canvas); 
	    return bitmap; 
	}
    /**
     * Joins items with commas, e.g. ["a","b","c"] gives "a,b,c"; a null or empty list gives "".
     */
    public static String arrayConvertToString(List<String> sa){
    	String strResult="";
        if(sa != null && sa.size()>0){
            int ilenght = sa.size();
            for(int index =0; index<ilenght;index++){
                if(index ==0 ){
                	strResult = sa.get(index);
                }else{
                	strResult = strResult+","+sa.get(index);
                }
            }
        }
        return strResult;
    }
	public static boolean isCanUseSim(Context context) {
	    try {
	        TelephonyManager mgr = (TelephonyManager) context
	                .getSystemService(Context.TELEPHONY_SERVICE);
	        // Only the READY SIM state counts as usable; any exception is logged and also yields
	        // false.
	        return TelephonyManager.SIM_STATE_READY == mgr.getSimState();
	    } catch (Exception e) {
	        LogManager.printStackTrace(e);
	    }
	    return false;
	}
	
	public static boolean getAirplaneMode(Context context) {
		// A missing setting defaults to 0, which reads as airplane mode off.
		return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
	}

	/**
	 * Example: "你好, 世界 ?" loses the comma and question mark and then every space, giving "你好世界".
	 */
	public static String dealText(String text){
		 List<String> patternList = new ArrayList<String>();//要去掉的标点符号
		 patternList.add("[.,。，\"\\?!:']");
		 Pattern pattern1=Pattern.compile(patternList.get(0));
		 Matcher matcher=pattern1.matcher(text);
		 text=matcher.replaceAll("");

		 //然后，把连续的空格合并成一个
		 Pattern pattern3=Pattern.compile(" {2,}");
		 Matcher matcher3=pattern3.matcher(text);
		 text=matcher3.replaceAll(" ");
		 //最后去掉所有空格
		 text=text.replace(" ", "");
		 return text;
		}

	public static String dealEndText(String text){
		
		// Example: "。。好的。" becomes "好的"; full stops in the middle are kept.
		text = text.replaceAll("^。*|。*$", "");//去除开头和结尾的所有。号
		return text;
	}
}
