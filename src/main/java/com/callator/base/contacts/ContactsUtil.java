package com.callator.base.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.callator.base.common.utl.BaseContext;
import com.callator.base.inf.IContactsContainer;
import com.callator.base.util.PinYinUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

/**
 * 联系人工具类。包括： 读取联系人列表、按姓名或号码查询联系人
 * 
 */
public class ContactsUtil {


	/**
	 * These flag strings travel as the JSON "error" field: "0" exact name match, "-2" fuzzy
	 * matches found, "-1" nothing found.
	 */
	public static String mContactsFlagExist = "0";
	public static String mContactsFlagNotExistLike = "-2";
	public static String mContactsFlagNotExist = "-1";
	private static String mErrorMessage = "Context强转IContactsContainer失败";

	/**
	 * 转换号码格式。包括去掉空格、+86、86，'-'
	 * 
	 * @param number
	 * @return
	 */
	public static String formatNumber(String number) {
		// Null or empty input gives "". Numbers containing '*' or '#' are returned untouched.
		// Otherwise "+86 138-0000-0000" becomes "13800000000"; a bare leading "86" is stripped
		// too, so "8612" becomes "12".
		String no = "";
		if (number != null && number.length() > 0) {
			if (number.contains("*") || number.contains("#")) {
				no = number;
			} else {
				no = number.replaceAll("^(\\+86)", "");
				no = no.replaceAll("^(86)", "");
				no = no.replaceAll("-", "");
				no = no.replaceAll(" ", "");
				no = no.trim();
			}
		}
		return no;
	}

	/**
	 * Adds the missing items of whole into sameTone in place and returns sameTone. If either list
	 * is null or empty, the other is returned unchanged.
	 */
	public static List<String> compareList(List<String> whole,
			List<String> sameTone) {
		List<String>  list ;
		if (whole != null && whole.size() > 0) {
			if (sameTone != null && sameTone.size() > 0) {
				list = sameTone;
				int size = whole.size();
				for (int index = 0; index < size; index++) {
					if (!sameTone.contains(whole.get(index))) {
						sameTone.add(whole.get(index));
					}
				}
			} else { 
				list = whole;
			}
		} else {
			list = sameTone;
		}
		return list;
	}
	
	/**
	 * True when any string of one set contains, or is contained in, any string of the other, e.g.
	 * "zhang" and "zhangsan". A null set gives false.
	 */
	public static boolean compareSetList(Set<String> fullPinYin ,Set<String> sameTone) {
		boolean found = false; 
		if (sameTone != null && fullPinYin != null) {
			for (String todo : sameTone) {
				for (String done : fullPinYin) {
					if (todo.contains(done) || done.contains(todo)) {
						found = true;
						break;
					}
				}
				if (found) { 
					break;
				}
			}
			
		}
		return found;
	}
	
	/**
	 * 获取联系人列表
	 */
	public static void getContactsList( Context context ) throws Exception{
		// list gets one ContactsInfo per distinct display name. listname gets names reduced to CJK
		// ideographs, digits and '^', e.g. "张三 (Work)" gives "张三".
		List<Object> list = new ArrayList<Object>();
		ContentResolver contentResolver = context.getContentResolver();
		Uri uri = ContactsContract.Contacts.CONTENT_URI;
		List<String> listname = new ArrayList<String>() ; 
		BaseContext baseContext = new BaseContext( context ) ; 
		Cursor cursor = contentResolver.query(uri, null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
		try {
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				ContactsInfo item = new ContactsInfo();
				int idCloumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
				int displayNameCloumn = cursor
						.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
				int phoneCountColumn = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
				String contactId = cursor.getString(idCloumn);
				String displayName = cursor.getString(displayNameCloumn);
				// 去掉特殊符号
				if (  displayName != null ) {
					String plainName = displayName.replaceAll("[^\u4e00-\u9fa5^0-9]", "");
					if (plainName != null && !plainName.trim().equals("")) {
						listname.add(plainName.toString());
					}
				}
				List<String> numberList = null;
				int phoneCount = cursor.getInt(phoneCountColumn);
				if (phoneCount > 0) {
					numberList = getNumberList(contentResolver, contactId);
				} 
				item.setmName(displayName);
				// A repeated display name replaces the earlier entry. It reuses that entry and its
				// pinyin, merges its numbers into the new ones, and moves it to the end of the
				// list.
				if (!list.contains(item)) {
					item.setmQp(PinYinUtil.getPinYin(displayName));
				} else { 
					int index = list.indexOf(item);
					if (index != -1) {
						item = (ContactsInfo) list.get(index);
						numberList = compareList(item.getmPhone(), numberList);
						list.remove(index);
					}
				}
				item.setmPhone(numberList);
				list.add(item);
				cursor.moveToNext();
			} 
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
		} finally {
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
		// Both lists are stored globally before the container is set; the lookups below fall back
		// to GKEY_CONTACT_NAME_LIST when the container list is empty.
		baseContext.setGlobalObject("GKEY_NAME_LIST", listname) ; 
		baseContext.setGlobalObject("GKEY_CONTACT_NAME_LIST", list) ;
		// Any failure here, including an application context that is not an IContactsContainer,
		// becomes a checked Exception carrying mErrorMessage.
		try {
			((IContactsContainer) context.getApplicationContext()).setContactNameList(list);
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new Exception(mErrorMessage) ; 
		}
	}

	/**
	 * 获取联系人名单集合。<br />
	 */
	public static List<Object> getContactsNameList(Context context) {
		List<Object> contactList = null;
		try { 
			contactList = ((IContactsContainer) context
					.getApplicationContext()).getContactsNameList();
		} catch (Exception exception) {
			exception.printStackTrace();
			throw ContactsUtil.<RuntimeException>rethrow(new Exception(mErrorMessage)) ; 
		}
		return contactList;
	}

	/**
	 * 根据电话号码反查询姓名
	 * 
	 * @param phone
	 * @return 不存在则返回--电话号码 ，存在则返回 --姓名
	 */
	public static String getNameByNumber(String phone, Context context) {
		// Defaults to the formatted number. Matching is exact against numbers formatted the same
		// way when loaded.
		String name = formatNumber(phone);
		JSONArray jsonArray = ContactsJsonUtil.writeJsonArray();
		List<ContactsInfo> items = new ArrayList<ContactsInfo>();
		try { 
			// Falls back to the global list when the container list is null or empty. Any
			// exception is rethrown unchecked as an Exception with mErrorMessage.
			items = (ArrayList) ((IContactsContainer) context
					.getApplicationContext()).getContactsNameList();
			if (items == null || items.size() == 0) {
				BaseContext baseContext = new BaseContext(context) ; 
				items = (List<ContactsInfo>) baseContext.getGlobalObject("GKEY_CONTACT_NAME_LIST") ;
			}
			if ( items != null ) { 
				int length = items.size();
				for (int index = 0; index < length; index++) {
					ContactsInfo item = items.get(index);
					List<String> phoneList = item.getmPhone();
					if (phoneList != null && phoneList.contains(name)) { 
						name = item.getmName(); 
						break ; 
					}
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			throw ContactsUtil.<RuntimeException>rethrow(new Exception(mErrorMessage)) ; 
		}
		return name;
	}

	/**
	 * 根据联系人名查找联系电话
	 * 
	 * @param name
	 */
	public static String getNumberByName(String name, Context context) {
		// An exact name match returns flag "0" with that contact's numbers joined by commas;
		// otherwise the fuzzy search decides the result.
		String flag = mContactsFlagExist ;
		List<ContactsInfo> items = new ArrayList<ContactsInfo>();
		ContactsInfo temp = new ContactsInfo();
		temp.setmName(name);
		try { 
			items = (ArrayList) ((IContactsContainer) context
					.getApplicationContext()).getContactsNameList();
			if (items == null || items.size() == 0) {
				BaseContext baseContext = new BaseContext(context) ; 
				items = (List<ContactsInfo>) baseContext.getGlobalObject("GKEY_CONTACT_NAME_LIST") ;
			}
			if (items != null && items.contains(temp)) {
				int index = items.indexOf(temp);
				String phone = "";
				if (index != -1) {
					List<String> phoneList = items.get(index).getmPhone();
					phone = arrayConvertToString(phoneList);
				}
				JSONArray jsonArray = ContactsJsonUtil.writeJsonArray();
				jsonArray.put(ContactsJsonUtil.writeItemJson(name, phone));
				return ContactsJsonUtil.writeJson(flag, jsonArray);
			}
			return getLikeNumberByName(name, context);
		} catch (Exception exception) {
			exception.printStackTrace();
			throw ContactsUtil.<RuntimeException>rethrow(new Exception(mErrorMessage)) ; 
		}
	}

	/**
	 * For example ["1","2"] gives "1,2". A null or empty list gives the not-exist flag "-1", so
	 * callers can receive "-1" as a phone string.
	 */
	public static String arrayConvertToString(List<String> strs) {
		String str = ContactsUtil.mContactsFlagNotExist;
		if (strs != null && strs.size() > 0) {
			int length = strs.size();
			for (int index = 0; index < length; index++) {
				if (index == 0) {
					str = strs.get(index);
				} else {
					str = str + "," + strs.get(index);
				}
			}
		}
		return str;
	}

	/**
	 * 根据联系人姓名模糊搜索联系电话<br />
	 * 
	 * @param name
	 */
	public static String getLikeNumberByName(String name, Context context) {
		// Lists every contact whose pinyin overlaps the name's by substring. The flag is "-2" if
		// any matched, else "-1" with an empty array.
		String flag = ContactsUtil.mContactsFlagNotExist;
		boolean found = false;
		JSONArray jsonArray = ContactsJsonUtil.writeJsonArray();
		List<ContactsInfo> items = new ArrayList<ContactsInfo>();
		try { 
			items = (ArrayList) ((IContactsContainer) context
					.getApplicationContext()).getContactsNameList();
			if (items == null || items.size() == 0) {
				BaseContext baseContext = new BaseContext(context) ; 
				items = (List<ContactsInfo>) baseContext.getGlobalObject("GKEY_CONTACT_NAME_LIST") ;
			}
			if ( items != null ) { 
				Set<String> fullPinYin = PinYinUtil.getPinYin(name) ;
				int length = items.size();
				for (int index = 0; index < length; index++ ) {
					ContactsInfo item = items.get(index);
					if (compareSetList(fullPinYin, item.getmQp())  ) {
						found = true;
						List<String> Phones = item.getmPhone();
						jsonArray.put(ContactsJsonUtil.writeItemJson(item.getmName(),
									arrayConvertToString(Phones)));
					}
				}
				if (found) {
					flag = mContactsFlagNotExistLike ; 
				} 
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			throw ContactsUtil.<RuntimeException>rethrow(new Exception(mErrorMessage)) ; 
		}
		return ContactsJsonUtil.writeJson(flag, jsonArray);
	}

	/**
	 * 获取联系人号码。id（_id）为查询条件
	 * 
	 * @param id
	 * @return
	 */
	public static List<String> getNumberList(ContentResolver contentResolver,
			String id) {
		// Each number is normalised with formatNumber so it matches formatted lookups. No rows
		// give an empty list.
		List<String> list = null;
		Cursor phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
				"contact_id = " + id, null, null);
		list = new ArrayList<String>(phoneCursor.getCount());
		if (phoneCursor.moveToFirst()) {
			while (!phoneCursor.isAfterLast()) {
				String trueNumber = formatNumber(phoneCursor.getString(phoneCursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
				list.add(trueNumber);
				phoneCursor.moveToNext();
			}
			if (!phoneCursor.isClosed()) {
				phoneCursor.close();
			}
		}
		return list;
	}

	/**
	 * 根据联系人姓名查找联系电话
	 * 
	 * @param name
	 */
	public static String getTrueNumberByName(String name, Context context) {
		// Gives "" without an exact name match, and "-1" when the match has no numbers.
		String true_number = "";
		List<ContactsInfo> items = new ArrayList<ContactsInfo>();
		ContactsInfo temp = new ContactsInfo();
		temp.setmName(name);
		try { 
			items = (ArrayList) ((IContactsContainer) context
					.getApplicationContext()).getContactsNameList();
			if (items == null || items.size() == 0) {
				BaseContext baseContext = new BaseContext(context) ; 
				items = (List<ContactsInfo>) baseContext.getGlobalObject("GKEY_CONTACT_NAME_LIST") ;
			}
			if (items != null && items.contains(temp)) {
				int index = items.indexOf(temp);
				if (index != -1) {
					true_number = arrayConvertToString(items.get(index)
							.getmPhone());
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			throw ContactsUtil.<RuntimeException>rethrow(new Exception(mErrorMessage)) ; 
		}
		return true_number;
	}

	// 不声明受检异常而直接抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
