/*
 * Saves one GreetingPkg to a file in the app's internal files directory with Java serialization
 * and reads it back. Both methods resolve the same path through getStorePath, so a store followed
 * by a query round-trips the object. The context is taken from the application singleton when the
 * manager is built.
 */
package com.callator.smart360.model.service;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.callator.smart360.Smart360Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class GreetingPkgSerializableManager {
	
	private String TAG = "[GreetingPkgSerializableManager]";
	
	private Context mContext;
	
	public GreetingPkgSerializableManager() {
		mContext = Smart360Application.instance;
	}

	/**
	 * Each call replaces the file's previous contents. Any I/O or serialization failure, such as a
	 * non-Serializable object in the graph, propagates to the caller, while the finally block
	 * still closes the file stream.
	 */
	public void storeGreetingPkg(GreetingPkg greetingPkg) throws Exception {
		String path = getStorePath();
		if (path != null && !path.equals("")) {
			FileOutputStream fs = new FileOutputStream(path);
			try {
				ObjectOutputStream os = new ObjectOutputStream(fs);
				os.writeObject(greetingPkg);
				os.close();
			} finally {
				fs.close();
			}
		} else {
			Log.v(TAG, "Get external storage failed");
		}
	}

	/**
	 * Returns null instead of throwing: a missing file, unreadable data or an object that is not a
	 * GreetingPkg all end in the catch.
	 */
	public GreetingPkg queryGreetingPkg() {
		GreetingPkg greetingPkg;

		String path = getStorePath();

		if (path != null && !path.equals("")) {
			try {
				FileInputStream fs = new FileInputStream(path);
				try {
					ObjectInputStream is = new ObjectInputStream(fs);
					greetingPkg = (GreetingPkg) is.readObject();
					is.close();
				} finally {
					fs.close();
				}
			} catch (Exception e) {
				greetingPkg = null;
			}
		} else {
			Log.v(TAG, "Get external storage failed");
			greetingPkg = null;
		}

		return greetingPkg;
	}
	
	// The external storage state is only logged; the file lives in the app's internal files dir
	private String getStorePath() {
        String sdpath = "";
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            Log.d(TAG, "MEDIA_MOUNTED");
        } else {
            Log.d(TAG, "MEDIA_NOT_MOUNTED");
        }
        
        File file = mContext.getFilesDir();
        if (file != null) {
        	sdpath = file.getPath();
        	// The file name is fixed, so only one greeting package is kept at a time.
        	String path = sdpath + "/serialized_greetings";
        	return path;
        } else {
        	return null;
        }
	}
	
}
