/*
 * Loads the native library "network" once when the class is initialised and exposes its functions.
 * encodeDeviceId calls the native init and then getID, and turns the id into a query fragment kept
 * in encodedId.
 */
package com.external.network;

import android.content.Context;

import com.almefen.common.util.Logger;

public class NetworkService {
	private native static void init(Context context);
	private native static String getID();
	private static String encodedId;
	static{
		try{
			System.loadLibrary("network");
			
		}catch(Exception e){
			Logger.logException(e);
		}
	}
	
	// Builds "&id=" followed by the native device id as '|'-separated hex bytes.
	public static void encodeDeviceId(Context context){
		try{
			init(context);
			String id = getID();
			encodedId = "&id=";
			// Uses the platform default charset; each byte becomes lowercase hex with no padding,
			// so "AB" becomes "&id=41|42".
			byte[] bytes = id.getBytes();
			for(int j = 0; j < bytes.length; j++){
				if(j > 0)
					encodedId +="|";
				encodedId += String.format("%x",bytes[j]);
			}
			
		} catch (Exception e){
			Logger.logException(e);
		}
	}

	public native static void initJniLog(int level);
	
	public native static String getPassword(String seed);
}
