package com.almefen.assistant.contact;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.almefen.common.util.ContactStore;
import com.callator.base.contacts.ContactsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds a contact said by name in the phone's contacts; the first number of the contact found is
 * kept in ContactStore, and how many it has here.
 */
public class CallLogLookup {

	private static final Map<String, Integer> sNumberCounts = new HashMap<String, Integer>();
	private final Context mContext;

	public CallLogLookup(Context context) {
		mContext = context;
	}

	/** The contact of this name with a number, or "" when the phone has none. */
	public String findName(String name) {
		Cursor cursor = mContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null,
				ContactsContract.Contacts.DISPLAY_NAME + " = ?", new String[] { name }, null);
		String found = "";
		while (cursor != null && cursor.moveToNext() && found.equals("")) {
			List<String> numbers = ContactsUtil.getNumberList(mContext.getContentResolver(),
					cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID)));
			if (!numbers.isEmpty()) {
				ContactStore.getContactMap().put(name, numbers.get(0));
				sNumberCounts.put(name, numbers.size());
				found = name;
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return found;
	}

	public static boolean hasMultipleNumbers(String name) {
		Integer count = sNumberCounts.get(name);
		return count != null && count > 1;
	}
}
