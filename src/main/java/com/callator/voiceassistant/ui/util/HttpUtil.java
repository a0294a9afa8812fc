/*
 * Downloads a URL into a file synchronously on the calling thread, using a fresh DefaultHttpClient
 * for each call. Progress goes through the IDownloadCallBack set by setDownloadCallBack, which
 * must be set before down is called to receive any events. The body is copied in 512-byte chunks
 * with a running byte count, and the connection manager is shut down on every exit path.
 */
package com.callator.voiceassistant.ui.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpUtil {
	private IDownloadCallBack mDownloadCallBack;
	
	public void setDownloadCallBack(IDownloadCallBack cb){
		mDownloadCallBack = cb;
	}
	
	/**
	 * The callbacks come in order: onStart, then onLoading once per chunk, then onSuccess or
	 * onFailure. A non-200 status ends with no callback after onStart.
	 */
	public void down(File targetFile,String urlPath){
		
		HttpGet get = new HttpGet(urlPath);
		// A new client per download means no connection reuse between calls.
		HttpClient client = new DefaultHttpClient();
		if(mDownloadCallBack!=null){
			mDownloadCallBack.onStart();
		}
		try{
			HttpResponse response = client.execute(get);
			if(response.getStatusLine().getStatusCode() == 200){
				// 顺便得到文件的总长度
				HttpEntity entity = response.getEntity();
				// entity是文件的主题部分
				
				long total = entity.getContentLength();
				// 通过后台输出我们文件的总大小
				System.out.println("total is " + total);
				
				InputStream inSream;
				try {
					// 得到输入流
					inSream = entity.getContent();
				} catch (Exception e) {
					if(mDownloadCallBack!=null){
						mDownloadCallBack.onFailure(e);
					}
					// This early return still runs the finally block, so the client is shut down
					// here too.
					return;
				}
				FileOutputStream fileOuputStream = null;
				try{
					// 文件输出流
					fileOuputStream = new FileOutputStream(targetFile);
					// 把得到的东西转成byte数组，放到文件输出流里面去
					byte[] buffer = new byte[512];
					// 用来存储每次读取到的字符数
					int length;
					// Cumulative bytes written so far, passed to onLoading after each chunk.
					int current =0;
					// 使用循环不停的读取
					while ((length = inSream.read(buffer)) != -1) {
						// 每次读取到的数都要+
						current += length;
						// 每次读取完了之后都要输出给文件
						fileOuputStream.write(buffer, 0, length);
						if(mDownloadCallBack!=null){
							mDownloadCallBack.onLoading(total, current);
						}
					}
					// 关闭输入流
					inSream.close();
					// 清空缓冲流
					fileOuputStream.flush();
					// 关闭输出流
					fileOuputStream.close();
					if(mDownloadCallBack!=null){
						mDownloadCallBack.onSuccess(targetFile);
					}
							
				}catch(Exception e){
					 e.printStackTrace();
					// On a read or write failure both streams are closed; bytes already written
					// stay in the target file.
					closeQuietly(fileOuputStream);
					closeQuietly(inSream);
					if(mDownloadCallBack!=null){
						mDownloadCallBack.onFailure(e);
					}
				}

			}
		}catch(Exception e){
			// 请求失败时通知回调
			if(mDownloadCallBack!=null){
				mDownloadCallBack.onFailure(e);
			}
		}finally{
			// Releases the client's connections whether the download succeeded, failed or returned
			// early.
			client.getConnectionManager().shutdown();
		}


	}
	
	/**
	 * Ignores a null stream and any IOException from close, so cleanup cannot hide the original
	 * failure.
	 */
	private static void closeQuietly(Closeable c){
		if(c==null){
			return;
		}
		try{
			c.close();
		}catch(IOException ignored){
		}
	}
	
	/**
	 * onLoading's first argument is the total length and may be -1.
	 */
	public interface IDownloadCallBack{
		public void onSuccess(File downFile);
		public void onStart();
		public void onFailure(Exception e);
		public void onLoading(long totle,long current);
	}
}
