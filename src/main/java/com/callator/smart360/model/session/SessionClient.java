/*
 * Declares three session event codes (enter succeeded, responses received, exit) and a no-argument
 * callback interface. Its initialize, unInitialize and sendSentence methods each return the result
 * code 0 without reading their arguments.
 */
package com.callator.smart360.model.session;

import com.callator.smart360.model.user.UserEntity;

public class SessionClient {

	private static final String LOGTAG = "[SessionClient]";
	
	// Events define
	public static final int EVENT_ENTEROK  = 0x00;  // Enter session succeed
	public static final int EVENT_RESPONSE = 0x01;  // Receive responses
	public static final int EVENT_EXIT     = 0x02;  // Exit session
	
	public interface ISessionNotifyCallbk{
		public void onEvent();
	}
	
	public int initialize(UserEntity user, String entryType){
		int nResutl = 0;
		
		return nResutl;
	}
	
	public int unInitialize(){
		int nResutl = 0;
		
		return nResutl;
	}
	
	public int sendSentence(String strText, byte[] pcmData){
		int nResutl = 0;
		
		return nResutl;
	}
}
