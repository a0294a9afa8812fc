/*
 * Helpers for sharing: turning bitmaps into JPEG bytes, copying text to the clipboard, caching
 * image bytes in the app's external cache directory, downloading an image as a square thumbnail,
 * and reporting a share to a server. The cache writer and reader build the file name the same way
 * from the URL, so a read with the URL used by an earlier save finds that file. Every method is
 * static and no mutable state is shared between calls.
 */
package com.callator.smart360.util;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ShareUtil {

	/**
	 * Integer codes for the share channels, the same int form that sendRecodeToServer puts into
	 * its type query parameter.
	 */
	public static final int SHARE_TYPE_QQ = 2;
	public static final int SHARE_TYPE_WEIXIN = 1; // 微信好友
	public static final int SHARE_TYPE_WEIBO = 3; // 微博

	private static final String sendRecodeUrlHost = "http://share-server.example/more/weixinshare.htm";

	/**
	 * 将bitmap转换为二进制数组
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {
		// Compresses at JPEG quality 100 into memory; the bytes are complete once compress
		// returns, which is why the bitmap can be recycled before toByteArray.
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
		try {
			output.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// When needRecycle is true the caller must not touch bmp again, because its pixel memory
		// is released here.
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Edge length in pixels of the square thumbnails produced by getBitmapFromNetWork.
	 */
	private static final int THUMB_SIZE = 150;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void copyToClipBoard(Context ctx, String text) {
		
		// API 11 and later use the content ClipboardManager with a plain-text ClipData; older
		// releases only have the text ClipboardManager, whose setText takes the string directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {  
			ClipboardManager cmb = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clipData = android.content.ClipData.newPlainText(null, text);
			cmb.setPrimaryClip(clipData);
		} else {
			android.text.ClipboardManager cmb = (android.text.ClipboardManager)ctx.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(text);
		}
	}	
	
	public static void saveImageByteDataToCache(Context context,String url,byte[] data){
		// The reader builds the same name from the URL, so both methods agree on which file
		// belongs to a URL.
		String cahceFileName = HexUtils.str2HexStr(url);
		String storageState = Environment.getExternalStorageState();
		FileOutputStream fos = null;
		// Nothing is written unless external storage is mounted; the call then returns without any
		// sign of failure.
		if(Environment.MEDIA_MOUNTED.equals(storageState)){
			try {
				File path = context.getExternalCacheDir();
				if(!path.exists()){
					// If the cache directory cannot be created the bytes are dropped silently.
					if(!path.mkdirs()){
						return;
					}
				}
				
				// append is false, so a second save for the same URL replaces the earlier bytes
				// instead of extending them.
				fos = new FileOutputStream(new File(path, cahceFileName) , false);
				fos.write(data);
				fos.flush();
				
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception e) {
					}
				}
			}
		}
	}
	
	public static byte[] getImageByteDataFormCache(Context context,String url){
		byte[] data = null;
		// Returns null when storage is not mounted, the directory is missing, it holds no regular
		// files, the file is not among them, or reading throws.
		String cahceFileName = HexUtils.str2HexStr(url);
		String storageState = Environment.getExternalStorageState();
		FileInputStream fos = null;
		if(Environment.MEDIA_MOUNTED.equals(storageState)){
			try {
				File path = context.getExternalCacheDir();
				if(!path.exists()){
					return data;
				}
				
				// Only regular files are listed, so a directory that happens to have the cache
				// name is never opened as data.
				File[] files = path.listFiles(new FileFilter() {
					@Override
					public boolean accept(File file) {
						return file.isFile();
					}
				});
				
				if(null != files && files.length > 0){
					File file = new File(path,cahceFileName);
					List<File> fileList = Arrays.asList(files);
					// File.equals compares paths, and listFiles builds entries from the same
					// parent, so a file saved under this name matches here.
					if(!fileList.contains(file)){
						return data;
					}
					ByteArrayOutputStream baos = new ByteArrayOutputStream();  
					fos = new FileInputStream(file);
					// Copies the file in 3 KB chunks into memory, so the whole image ends up in
					// one array.
					byte[] buf = new byte[1024*3];
					int len = -1;
					while ((len = fos.read(buf)) != -1) {
						baos.write(buf, 0, len);
					} 
					baos.flush();
					data = baos.toByteArray();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return data;
	}
	
	public static Bitmap getBitmapFromNetWork(String url,Context ctx) {
		HttpEntity entity = HttpUtils.getEntitywithGetMethod(url,null);
		Bitmap bitmap = null;
		if(entity != null){
			try {
				byte[] data = EntityUtils.toByteArray(entity);
				final BitmapFactory.Options options = new BitmapFactory.Options();
				// The first decode only fills outWidth and outHeight, letting the sample size be
				// chosen before any pixels are allocated.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, options);
				final int widthRatio = options.outWidth / THUMB_SIZE;
				final int heightRatio = options.outHeight / THUMB_SIZE;
				// Uses the larger ratio, e.g. a 1200x600 image gives 8 and 4, so it is decoded at
				// about 150x75; an image under 150 px gives 0, which BitmapFactory treats as 1.
				final int inSampleSize = widthRatio > heightRatio ? widthRatio
						: heightRatio;

				options.inSampleSize = inSampleSize;
				options.inJustDecodeBounds = false;
				
				Bitmap bitmapTem = BitmapFactory.decodeByteArray(data, 0, data.length, options);
				// The result is always 150x150, whatever the source aspect ratio.
				bitmap = Bitmap.createScaledBitmap(bitmapTem, THUMB_SIZE, THUMB_SIZE, true);
				// createScaledBitmap can hand back its input when no scaling is needed, so the
				// source is recycled only when a new bitmap was made.
				if (bitmap != bitmapTem) {
					bitmapTem.recycle();
				}
				
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
	
	public static void sendRecodeToServer(String sn,String version,int type) throws Exception{
		HttpClient httpClient = null;
     	StringBuilder sb = new StringBuilder();
     	sb.append(sendRecodeUrlHost);
     	// For example sn "A1", version "2.0" and SHARE_TYPE_WEIBO append
     	// "?sn=A1&version=2.0&type=3" to the host constant.
     	sb.append("?sn=").append(sn).append("&version=").append(version).append("&type=").append(type);
     	LogMgr.getInstance().i("[ShareUtil]", "==>ShareUtil::sendRecodeToServer():: url="+sb.toString());
    	try{
    		httpClient = new DefaultHttpClient(); 
    		HttpGet httpget=new HttpGet(sb.toString());  
    		HttpResponse res=httpClient.execute(httpget);
    		String msg = EntityUtils.toString(res.getEntity()).trim();
    		LogMgr.getInstance().i("[ShareUtil]", "==>ShareUtil::sendRecodeToServer():: result="+msg);
    		// The trimmed body must equal "success" ignoring case; anything else is thrown with
    		// the body as its message, and network errors propagate unchanged.
    		if(!"success".equalsIgnoreCase(msg)){
    			throw new Exception("send fail :"+msg);
    		}
    		
    	}finally{
    		if(httpClient!=null){
    			try {
    				// Runs on success and on failure, so the client's connections are released
    				// either way.
    				httpClient.getConnectionManager().shutdown();
                } catch (Exception ignore) {
                }
    		}
    	}
	}
}
