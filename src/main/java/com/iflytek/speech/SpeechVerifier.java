/*
 * Starts voice sessions in "train", "verify" or "identify" mode through a single process-wide
 * instance built on e. createVerifier() keeps the first instance, and register(), verify() and
 * identify() all go through startVerify(). startVerify() either reports an error at once or starts
 * an a_2 session stored in d. Session callbacks are wrapped in MainThreadListener, which reposts
 * them to the main looper. getPasswordList() serves lists from passwordCache by type or downloads
 * them, and parsePasswords() turns downloaded bytes into PassWord entries.
 */
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.msc.a.h;
import com.iflytek.msc.b.a_2;
import com.iflytek.msc.b.b_2;
import com.iflytek.msc.c.e;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Speech Verify
 *
 */
public class SpeechVerifier extends e
{

	private static SpeechVerifier verifier = null;
	
	HashMap<String, ArrayList<PassWord>> passwordCache = null;
	/**
	 * 下载监听接口。
	 *
	 */
	public interface DownloadListener{
		/**
		 * 下载完成回调接口。
		 * @param passwords		密码集合
		 */
		void onData(ArrayList<PassWord> passwords);
		/**
		 * 下载发生错误。
		 * @param error
		 */
		void onError(SpeechError error);
	}

	/**
	 * 密码实体。
	 *
	 */
	public class PassWord{
		/**
		 * 密码类型。
		 */
		public String pwdt = "";
		/**
		 * 密码标识。
		 */
		public String pwid = "";
		/**
		 * 密码内容。
		 */
		public String pwtext = "";
	}
	
	/**
	 * Forwards verifier callbacks to the wrapped listener on the main thread.
	 */
	final class MainThreadListener implements VerifierListener {

		/**
		 * result carries the VerifierResult from the calling thread to the handler. It is set
		 * before the message is sent and cleared once onEnd or onRegister has been delivered.
		 */
		VerifierListener listener = null;
		VerifierResult result = null;
		public MainThreadListener(VerifierListener listener){
			this.listener = listener;
		}
		
		private Handler handler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				
				VerifierListener listener = MainThreadListener.this.listener;
				// Message codes: 0 is onEnd with the error in obj, 1 is the buffer, 2 is begin of
				// speech, 3 is end of speech, 4 is register and 5 is cancel.
				switch(msg.what){
				case 0:
					listener.onEnd(result, (SpeechError)msg.obj);
					result = null;
					break;
				case 1:
					listener.onBufferReceived((byte[])msg.obj);
					break;
				case 2:
					listener.onBeginOfSpeech();
					break;
				case 3:
					listener.onEndOfSpeech();
					break;
				case 4:
					listener.onRegister(result);
					result = null;
					break;
				case 5:
					listener.onCancel();
					break;
				default:
					break;
				}
			};
		};
		
		@Override
		public final void onBeginOfSpeech() {
			Message msg = this.handler.obtainMessage(2, 0, 0, null);
			this.handler.sendMessage(msg);
		}

		@Override
		public final void onBufferReceived(byte[] data) {
			Message msg = this.handler.obtainMessage(1, 0, 0, data);
			this.handler.sendMessage(msg);
		}

		@Override
		public final void onCancel() {
			Message msg = this.handler.obtainMessage(5);
			this.handler.sendMessage(msg);
		}

		@Override
		public final void onEnd(VerifierResult result, SpeechError error) {
			// For onEnd(r, err), result becomes r and message 0 carries err. The main thread then
			// calls listener.onEnd(r, err) and resets result to null.
			this.result = result;
			Message msg = this.handler.obtainMessage(0, error);
			this.handler.sendMessage(msg);
		}

		@Override
		public final void onEndOfSpeech() {
			Message msg = this.handler.obtainMessage(3, 0, 0, null);
			this.handler.sendMessage(msg);
		}

		@Override
		public final void onRegister(VerifierResult result) {
			this.result = result;
			Message msg = this.handler.obtainMessage(4);
			this.handler.sendMessage(msg);
		}		
	}
	
	private SpeechVerifier(Context context, String appId) {
		super(context, appId);
	}

	public static SpeechVerifier createVerifier (Context context, String appId) {
		// A later call with another context or appId still returns the first instance.
		if(null == verifier)
			verifier = new SpeechVerifier(context, appId);
		return verifier;
	}
	
	public static SpeechVerifier getVerifier () {
		return verifier;
	}

	@Override
	protected boolean a() {
		// With an instance present, the singleton is cleared only when b_2.a() returns true, and
		// that value is returned. With no instance, the result is true.
		if (null != verifier) {
			boolean result = b_2.a();
			if (result)
				verifier = null;

			return result;
		} else
			return true;
	}

	/**
	 * 
	 * 下载密码列表
	 * @param context
	 * @param listener		下载回调接口
	 * @param pwdt			密码类型
	 */
	public void getPasswordList(Context context, DownloadListener listener, String pwdt){
		// A cached list for this type goes to the listener at once, on the calling thread, and no
		// download starts. With a null listener the method just returns.
		if(passwordCache!=null){
			ArrayList<PassWord> passwords = passwordCache.get(pwdt);
			if(passwords!=null){
				if(listener!=null){
					listener.onData(passwords);
				}
				return;
			}
		}
		
		c downloadListener = new c(this, pwdt, listener);
		// For pwdt "1" this is "rse=gb2312,sub=ivp,pwdt=1".
		String param = "rse=gb2312"+","+"sub=ivp"+","+"pwdt="+pwdt;
		DataDownloader downloader = new DataDownloader();
		downloader.downloadData(context, downloadListener, param);
	}
	
	/**
	 * Starts an identify session.
	 * 
	 * @param listener
	 *            VerifierListener
	 */
	public void identify(String pwdt, String pwid,VerifierListener listener) {
		this.startVerify(pwdt, pwid, "identify", listener);
	}

	/**
	 * Starts a training session.
	 * 
	 * @param listener
	 *            VerifierListener
	 */
	public void register(String pwdt, String pwid,VerifierListener listener) {
		this.startVerify(pwdt, pwid, "train", listener);
	}

	/**
	 * Starts a verify session.
	 */
	public void verify(String pwdt, String pwid,VerifierListener listener) {
		this.startVerify(pwdt, pwid, "verify", listener);
	}
	
	private void startVerify(String pwdt, String pwid, String userMode, VerifierListener listener) {
		
		// The error still reaches the listener on the main thread through MainThreadListener, and
		// no session is created.
		if (!isAvaible()) {
			MainThreadListener temp = new MainThreadListener(listener);
			temp.onEnd(null, new SpeechError(19, 30000));

		}
		else {
			// Each start replaces d, so stopRecord() acts on the latest session.
			d = new a_2(b);
			((a_2) d).a(pwdt, userMode, pwid, new MainThreadListener(listener));
			h.a("MscVerifier, startVerify mscer = " + d);
		}
	}		
	
	public void stopRecord() {
		if(null != d) {
			((a_2)d).a();
		}
	}
	
	
	/**
	 * 解析密码。
	 * 
	 * @param data
	 * @param pwdt
	 * @return
	 */
	final ArrayList<PassWord> parsePasswords(byte[] data, String pwdt) {
		ArrayList<PassWord> passwords = null;
		try {
			passwords = new ArrayList<PassWord>();
			String strData = new String(data, "gb2312");
			String[] datas = strData.split("\r\n");
			for (int i = 0; i < datas.length; i++) {
				int pos = datas[i].indexOf(":");
				// Only lines with a colon after the first character become entries. The id runs
				// from index 4 up to the colon, so "abcd12:hello" gives pwid "12" and pwtext
				// "hello".
				if (pos > 0) {
					// 密码项
					PassWord pw = new PassWord();
					pw.pwdt = pwdt;
					pw.pwid = datas[i].substring(4, pos);
					// pwtext
					pw.pwtext = datas[i].substring(pos + 1);

					passwords.add(pw);
				}
			}
		} catch (Exception e) {
			// Any exception, such as a colon before index 4 making substring throw, discards every
			// parsed entry and returns null.
			passwords = null;
		}
		return passwords;
	}	

}
