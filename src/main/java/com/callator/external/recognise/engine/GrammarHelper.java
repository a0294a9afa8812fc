package com.callator.external.recognise.engine;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Builds the offline recogniser's grammar: the phone's contact names put into the grammar file
 * that the app's assets hold (its "#CONTACT#" slot), or into a plain contact rule when the asset
 * is missing.
 */
public class GrammarHelper {

	private static final String SLOT = "#CONTACT#";
	private final Context mContext;

	public GrammarHelper(Context context) {
		mContext = context;
	}

	/** The contacts' names, Chinese characters and digits only, separated by "|". */
	public String getConatcts() {
		StringBuilder names = new StringBuilder();
		Cursor cursor = mContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts.DISPLAY_NAME }, null, null, null);
		if (cursor == null) {
			return "";
		}
		try {
			while (cursor.moveToNext()) {
				String name = cursor.getString(0);
				name = name == null ? "" : name.replaceAll("[^\u4e00-\u9fa50-9]", "");
				if (name.length() > 0) {
					names.append(names.length() == 0 ? "" : "|").append(name);
				}
			}
		} finally {
			cursor.close();
		}
		return names.toString();
	}

	/** The grammar of the named asset with the contacts in its slot. */
	public String importContacts(String contacts, String grammarFileName) {
		String template = readAsset(grammarFileName);
		if (template == null || !template.contains(SLOT)) {
			template = "$contact = (" + SLOT + ");\n( $contact );\n";
		}
		return template.replace(SLOT, contacts);
	}

	private String readAsset(String name) {
		InputStream in = null;
		try {
			in = mContext.getAssets().open(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
