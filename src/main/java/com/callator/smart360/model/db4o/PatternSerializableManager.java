/*
 * Saves a whole list of Pattern objects to one file with Java serialization and reads it back.
 * Both methods use the same file, serialized_patterns in the app's internal files directory, and
 * write or read it as one object, so storing replaces the previous list. If no directory is
 * available they only log, and queryPatterns then returns null.
 */
package com.callator.smart360.model.db4o;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class PatternSerializableManager {
	private Context mContext = null;
	private String TAG = "" + "[PatternSerializableManager]";

	public PatternSerializableManager(Context context) {
		mContext = context;
	}

	public void storePatterns(ArrayList<Pattern> patterns) throws Exception {
		String path = getStorePath();
		if (path != null && !path.equals("")) {
			// FileOutputStream truncates any existing file; the finally block closes the file even
			// if writeObject throws.
			FileOutputStream fs = new FileOutputStream(path);
			try {
				ObjectOutputStream os = new ObjectOutputStream(fs);
				os.writeObject(patterns);
				os.close();
			} finally {
				fs.close();
			}
		} else {
			Log.v(TAG, "Get external storage failed");
		}
	}

	public ArrayList<Pattern> queryPatterns() throws Exception {
		ArrayList<Pattern> list = null;
		String path = getStorePath();
		if (path != null && !path.equals("")) {
			FileInputStream fs = new FileInputStream(path);
			try {
				ObjectInputStream is = new ObjectInputStream(fs);
				// Unchecked cast: the file must hold a list written by storePatterns.
				list = (ArrayList<Pattern>) is.readObject();
				is.close();
			} finally {
				fs.close();
			}
		} else {
			Log.v(TAG, "Get external storage failed");
		}

		return list;
	}

	private String getStorePath() {
		String state = Environment.getExternalStorageState();

		// The state is only logged; the path uses getFilesDir, internal storage, whatever the
		// state is.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			Log.d(TAG, "MEDIA_MOUNTED");
		} else {
			Log.d(TAG, "MEDIA_NOT_MOUNTED");
		}

		File file = mContext.getFilesDir();

		if (file != null) {
			String path = file.getPath() + "/serialized_patterns";
			return path;
		} else {
			return null;
		}
	}
}
