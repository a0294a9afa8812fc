/*
 * Checks for a newer app version through the Umeng update agent and downloads the offered APK,
 * reporting each outcome to a caller callback on the main thread. Every request gets an id from
 * IDGenerator, and its callback, plus the HttpGet for a download, is kept in maps keyed by that
 * id. Those maps exist only between initialize and unInitialize, so before initialize nothing is
 * registered and no event reaches the caller. Each request runs on its own new thread:
 * notifyUpLayer posts interim events and keeps the callback, while notifyUpLayerFinal posts the
 * last event and removes both map entries. A download resumes a partial file with an HTTP Range
 * header and is accepted only when its size, MD5 and signature all match.
 */
package com.callator.smart360.model.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.callator.smart360.Smart360Application;
import com.callator.smart360.util.FileSizeUtil;
import com.callator.smart360.util.HttpUtils;
import com.callator.smart360.util.IDGenerator;
import com.callator.smart360.util.LogMgr;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.client.methods.HttpGet;

public class UpdateManager {
	private static final String LOGTAG = "[UpdateManager]";

	/**
	 * Created eagerly at class load. The private constructor binds mHandler to the main looper, so
	 * every posted event runs on the UI thread whichever thread posts it.
	 */
	private static UpdateManager instance = new UpdateManager();
	private LogMgr mLogMgr = LogMgr.getInstance();
	/**
	 * Entries are added on the caller's thread and read or removed inside runnables on the main
	 * thread; both maps are null before initialize and after unInitialize.
	 */
	private Map<Integer, IVersionUpdateCallbk> mCallbkMap;
	private Map<Integer, HttpRequest> mHttpRequestMap;
	private Handler mHandler;

	private UpdateManager() {
		mHandler = new Handler(Looper.getMainLooper());
	}

	public static UpdateManager getInstance() {
		return instance;
	}

	public interface IVersionUpdateCallbk {
		/**
		 * Check results: HAS_NEW_VERSION and NO_NEW_VERSION pass the UpdateResponse as obj.
		 * CHECK_FAIL passes that response for any other status, or the thrown Exception.
		 */
		int CALLBACK_TYPE_HAS_NEW_VERSION = 1;
		int CALLBACK_TYPE_NO_NEW_VERSION = 2;
		int CALLBACK_TYPE_CHECK_FAIL = 3;

		/**
		 * 已经回到了主线程，可以直接更新UI
		 * 
		 * @param type
		 *            int:上面的常量类型 obj：每种类型实际的内容
		 */
		void onEvent(int type, Object obj);

		/**
		 * Download results: START passes null, PROGRESS_UPDATE an Integer percent, FINISH and
		 * ALREADY_EXISTS the APK File, MEMORY_NOT_AVAILABLE a message String, and FAIL the
		 * Exception.
		 */
		int CALLBACK_TYPE_DOWNLOAD_START = 4;
		int CALLBACK_TYPE_DOWNLOAD_PROGRESS_UPDATE = 5;
		int CALLBACK_TYPE_DOWNLOAD_FINISH = 6;
		int CALLBACK_TYPE_DOWNLOAD_ALREADY_EXISTS = 7;
		int CALLBACK_TYPE_DOWNLOAD_MEMORY_NOT_AVAILABLE = 8;
		int CALLBACK_TYPE_DOWNLOAD_FAIL = 9;
	}

	/**
	 * Each map is created only if it is null, so a second call keeps the callbacks already
	 * registered; the result is always 0.
	 */
	public int initialize() {
		mLogMgr.i(LOGTAG, "==>UpdateManager::initialize()::enter");
		int result = 0;
		if (mCallbkMap == null) {
			mCallbkMap = new HashMap<Integer, IVersionUpdateCallbk>();
		}

		if (mHttpRequestMap == null) {
			mHttpRequestMap = new HashMap<Integer, HttpRequest>();
		}
		return result;
	}

	/**
	 * Once the maps are dropped, final events of requests still running find no callback and are
	 * discarded, and cancelDownload finds nothing to abort. The worker threads themselves keep
	 * running.
	 */
	public int unInitialize() {
		mLogMgr.i(LOGTAG, "==>UpdateManager::unInitialize()::enter");
		int result = 0;
		if (mCallbkMap != null) {
			mCallbkMap.clear();
		}
		mCallbkMap = null;

		if (mHttpRequestMap != null) {
			mHttpRequestMap.clear();
		}
		mHttpRequestMap = null;
		return result;
	}

	/**
	 * Returns the request id at once. The result arrives later on the main thread. A missing
	 * package entry is reported as CHECK_FAIL. The callback entry is removed once the result is delivered.
	 */
	public int checkVersion(final IVersionUpdateCallbk versionUpdateCallbk) {
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, versionUpdateCallbk);
		new Thread() {
			public void run() {
				try {
					Context context = Smart360Application.instance;
					PackageInfo pi = context.getPackageManager().getPackageInfo(
							context.getPackageName(), 0);
					int versionCode = pi.versionCode;
					String versionName = pi.versionName;
					mLogMgr.i(LOGTAG, "==>UpdateManager::checkVersion()::"
							+ "versionCode:" + versionCode + ","
							+ "versionName:" + versionName);

					// The Umeng update agent answers whether a newer version than this one is offered.
					synchronized (UpdateManager.this) {
						// The listener is set and the agent started under the manager's lock, so
						// two checks cannot interleave these two calls.
						UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
							@Override
							public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
								// UpdateStatus.Yes maps to HAS_NEW_VERSION, No maps to
								// NO_NEW_VERSION, and any other status maps to CHECK_FAIL. This is
								// a final event, so the callback is removed once it runs.
								notifyUpLayerFinal(requestId, updateStatus == UpdateStatus.Yes
										? IVersionUpdateCallbk.CALLBACK_TYPE_HAS_NEW_VERSION
										: updateStatus == UpdateStatus.No
										? IVersionUpdateCallbk.CALLBACK_TYPE_NO_NEW_VERSION
										: IVersionUpdateCallbk.CALLBACK_TYPE_CHECK_FAIL, updateInfo);
							}
						});
						UmengUpdateAgent.update(context);
					}
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayerFinal(
							requestId,
							IVersionUpdateCallbk.CALLBACK_TYPE_CHECK_FAIL, e);
				}
			};
		}.start();

		return requestId;
	}

	/**
	 * Returns the request id at once. The worker thread picks a directory, reuses or resumes an
	 * existing file, streams the rest and verifies it, then ends with one final event. Passing the
	 * id to cancelDownload aborts the HttpGet.
	 */
	public int download(final Context context, final UpdateResponse updateResponse,
			final IVersionUpdateCallbk versionUpdateCallbk) {
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, versionUpdateCallbk);
		// The request is registered before the thread starts, so cancelDownload works from the
		// moment the id is returned.
		final HttpRequest httpget = new HttpGet(updateResponse.path);
		addRequest(requestId, httpget);
		new Thread() {
			public void run() {
				try {
					String dirPath = createDownloadFileDir(context);
					if(dirPath == null){
						notifyUpLayerFinal(
								requestId,
								IVersionUpdateCallbk.CALLBACK_TYPE_DOWNLOAD_MEMORY_NOT_AVAILABLE,"手机内存不可用");
						return;
					}
					mLogMgr.i(
							LOGTAG,
							("==>UpdateManager::download()::dirPath:" + dirPath),
							true);
					
					// Naming the file after the expected MD5 gives each release its own file name,
					// which lets deleteUselessHistoryDownload tell older APKs from the current
					// one.
					String fileName = updateResponse.new_md5 + ".apk";
					String downloadUrl = updateResponse.path;
					mLogMgr.i(LOGTAG, ("==>UpdateManager::download()::downloadUrl:" + downloadUrl), true);
					
					long nBegin = 0;  
					long nEnd = Long.valueOf(updateResponse.target_size);  

					File fileCreate = new File(dirPath, fileName);
					if (fileCreate != null && fileCreate.exists()
							&& fileCreate.isFile()) {
						// A full-size file with matching MD5 and signature is reported as
						// ALREADY_EXISTS with no network access. On a mismatch every APK in the
						// directory is deleted, this one included, so the exists check below fails
						// and the download restarts from byte 0.
						if (fileCreate.length() == nEnd) {
							//对比md5
							String md5 = getMd5ByFile(fileCreate);
							if (updateResponse.new_md5.equalsIgnoreCase(md5)
									&& hasSameSignature(context, fileCreate)) {
								notifyUpLayerFinal(
										requestId,
										IVersionUpdateCallbk.CALLBACK_TYPE_DOWNLOAD_ALREADY_EXISTS,
										fileCreate);
								return;
							}else{
								mLogMgr.i(LOGTAG, ("==>UpdateManager::download()::start md5 not equals:" +md5), true);
								//不相等删除文件
								deleteApkDownloadHistory(dirPath);
							}
						} 
						// 断点续传：从已下载的长度继续
						if (fileCreate.exists()) {
							// Example: a leftover file of 4,000,000 bytes gives nBegin 4000000 and
							// the header "Range: bytes=4000000-", and the bytes received are
							// appended after it.
							nBegin = fileCreate.length();  
						}  
					}
					

					notifyUpLayer(requestId,
							IVersionUpdateCallbk.CALLBACK_TYPE_DOWNLOAD_START,
							null);

					// Removes other .apk and .apk.temp files but keeps fileName, so the partial
					// file that the Range offset refers to survives.
					deleteUselessHistoryDownload(dirPath, fileName);
					Map<String, String> headerMap = new HashMap<String, String>();
					headerMap.put("Range", ("bytes=" + nBegin + "-"));
					HttpEntity entity = HttpUtils.getEntitywithGetMethod(
							(HttpGet) httpget, headerMap);
					if (entity == null) {
						throw new Exception("网络异常");
						
					}
					InputStream is = entity.getContent();

					OutputStream os = null;
					try {
						// Append mode is what makes resuming work; without it the file would be
						// truncated and would hold only the bytes after the offset.
						os = new FileOutputStream(fileCreate, true);
						int currentProgress = 0;
						byte[] buffer = new byte[5 * 1024];
						int len;
						while ((len = is.read(buffer)) != -1) {
							nBegin += len;
							os.write(buffer, 0, len);
							// The percent counts resumed bytes too: 5,120,000 of 10,240,000 gives
							// 50. An event is posted only when the whole percent changes. A zero
							// nEnd makes this long division throw ArithmeticException, which is
							// reported as DOWNLOAD_FAIL.
							int temp = (int) (nBegin * 100L / nEnd);
							if (temp != currentProgress) {
								currentProgress = temp;
								notifyUpLayer(requestId,
										IVersionUpdateCallbk.CALLBACK_TYPE_DOWNLOAD_PROGRESS_UPDATE,
										currentProgress);
							}
						}
					} finally {
						// os is still null if opening the file failed. The empty catch absorbs the
						// resulting NullPointerException, so the input stream is still closed and
						// the original exception still propagates.
						try {
							os.close();
						} catch (Exception e) {
						}
						try {
							is.close();
						} catch (Exception e) {
						}
					}

					// Only an exact size plus a matching MD5 and signature counts as finished. Any
					// other outcome deletes every APK in the directory, so the next attempt starts
					// from byte 0, and throws into the catch below for DOWNLOAD_FAIL.
					if (fileCreate != null && fileCreate.exists()
							&& fileCreate.length() == nEnd) {
						String md5 = getMd5ByFile(fileCreate);
						if (updateResponse.new_md5.equalsIgnoreCase(md5)
								&& hasSameSignature(context, fileCreate)) {
							notifyUpLayerFinal(
									requestId,
									IVersionUpdateCallbk.CALLBACK_TYPE_DOWNLOAD_FINISH,
									fileCreate);
							return;
						}else{
							deleteApkDownloadHistory(dirPath);
							mLogMgr.i(LOGTAG, ("==>UpdateManager::download()::end md5 not equals:" +md5), true);
							throw new Exception ("md5 not equals:" +md5);
						}
					}else{
						deleteApkDownloadHistory(dirPath);
						mLogMgr.i(LOGTAG, "==>UpdateManager::download()::not finish download", true);
						throw new Exception ("not finish download");
					}

				} catch (Exception e) {
					e.printStackTrace();
					mLogMgr.eSaveLocal(e, Smart360Application.instance);
					notifyUpLayerFinal(requestId,
							IVersionUpdateCallbk.CALLBACK_TYPE_DOWNLOAD_FAIL, e);
				}
			};
		}.start();

		return requestId;
	}

	/**
	 * Returns true only when the archive parses, has at least one signature, declares this app's
	 * package name, and has a signature array equal to the installed one element by element. Any
	 * exception yields false.
	 */
	private boolean hasSameSignature(Context context, File apkFile) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(
					apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archiveInfo == null || archiveInfo.signatures == null
					|| archiveInfo.signatures.length == 0
					|| !context.getPackageName().equals(archiveInfo.packageName)) {
				return false;
			}
			PackageInfo installedInfo = pm.getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Maps the whole file read-only, digests it with MD5 and writes the 16 digest bytes as 32
	 * lowercase hex characters. Any failure after opening returns null, which equalsIgnoreCase
	 * treats as a mismatch; a missing file throws FileNotFoundException to the caller.
	 */
	private String getMd5ByFile(File file) throws FileNotFoundException {  
        String value = null;  
        StringBuilder sb = new StringBuilder();
        FileInputStream in = new FileInputStream(file);  
        try {  
            MappedByteBuffer byteBuffer = in.getChannel().map(  
                    FileChannel.MapMode.READ_ONLY, 0, file.length());  
            MessageDigest md5 = MessageDigest.getInstance("MD5");  
            md5.update(byteBuffer);  
            char[] hex = "0123456789abcdef".toCharArray();
            byte[] md5Result = md5.digest();
          
		    for (int i = 0; i < md5Result.length; i++) {
		      // The mask drops the sign extension of negative bytes: 0xFF is -1, -1 >> 4 stays -1,
		      // and & 0x0f gives 15, so the byte prints as "ff".
		      sb.append(hex[(md5Result[i] >> 4) & 0x0f]);
		      sb.append(hex[md5Result[i] & 0x0f]);
		    }
		    value = sb.toString();
        } catch (Exception e) {  
            e.printStackTrace();  
        } finally {  
            if (null != in) {  
                try {  
                    in.close();  
                } catch (IOException e) {  
                    e.printStackTrace();  
                }  
            }  
        }  
        return value;  
    }  
	
	/**
	 * Deletes every .apk and .apk.temp file in dirPath except the one whose name equals
	 * apkFileName, ignoring case.
	 */
	protected void deleteUselessHistoryDownload(String dirPath,
			final String apkFileName) {
		File file = new File(dirPath);
		File[] deleteFiles = file.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				String temp = pathname.getName();
				return !apkFileName.equalsIgnoreCase(temp)
						&& (temp.endsWith(".apk") || temp.endsWith(".apk.temp"));
			}
		});
		for (File deleteFile : deleteFiles) {
			deleteFile.delete();
		}
	}

	/**
	 * Unlike deleteUselessHistoryDownload, this keeps nothing, so the current download's file is
	 * deleted too.
	 */
	protected void deleteApkDownloadHistory(String dirPath) {
		File file = new File(dirPath);
		File[] deleteFiles = file.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				String temp = pathname.getName();
				return temp.endsWith(".apk") || temp.endsWith(".apk.temp");
			}
		});
		for (File deleteFile : deleteFiles) {
			deleteFile.delete();
		}
	}

	/**
	 * Requires external storage with at least 30 MB (31,457,280 bytes) free. It prefers the app's
	 * external cache directory, creating it if needed, and falls back to the public Downloads
	 * directory. It returns null when space is short or no directory can be used, and download
	 * reports that as MEMORY_NOT_AVAILABLE.
	 */
	private String createDownloadFileDir(Context context) {
		boolean isExternalAvailable = false;
		{
			long exterAvaidSize = 30L * 1024L * 1024L;
			boolean available = FileSizeUtil.externalMemoryAvailable();
			if (available) {
				long temp = FileSizeUtil.getAvailableExternalMemorySize();
				mLogMgr.i(LOGTAG,
						("==>UpdateManager::createDownloadFile()::sdcard available size:" + temp / 1024L / 1024L + "MB"),
								true);
				if (temp >= exterAvaidSize) {
					isExternalAvailable = true;
				}
			}
			mLogMgr.i(LOGTAG,
					("==>UpdateManager::createDownloadFile()::isExternalAvailable:"+isExternalAvailable),
							true);
		}
		try {
			if (isExternalAvailable) {
				File externalDir = null;
				try {
					externalDir = context.getExternalCacheDir();

					if (externalDir != null ) {
						if(externalDir.exists()){
							mLogMgr.i(
									LOGTAG,
									"==>UpdateManager::createDownloadFile()::ExternalCacheDir exists",
									true);
							return externalDir.getAbsolutePath();
						}
						
						if (externalDir.mkdirs()) {
							mLogMgr.i(
									LOGTAG,
									"==>UpdateManager::createDownloadFile()::ExternalCacheDir not exists and create OK",
									true);
							return externalDir.getAbsolutePath();
						}		
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached when the cache directory is null, could not be created, or its lookup
				// threw.
				mLogMgr.i(
						LOGTAG,
						"==>UpdateManager::createDownloadFile()::ExternalCacheDir is null",
						true);
				File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
				if(downloadDir != null){
					if(downloadDir.exists()){
						return downloadDir.getAbsolutePath();
					}	
					if(downloadDir.mkdirs()){
						return downloadDir.getAbsolutePath();
					}else{
						mLogMgr.i(
								LOGTAG,
								"==>UpdateManager::createDownloadFile()::create public download dir fail",
								true);
						throw new Exception("create public download dir fail");
					}
				}else{
					mLogMgr.i(
							LOGTAG,
							"==>UpdateManager::createDownloadFile()::download dir is null",
							true);
				}
			
			}else{
				mLogMgr.i(
						LOGTAG,
						"==>UpdateManager::createDownloadFile()::sdcard not exists or sdcard not used",
						true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Before initialize the map is null and the callback is not stored, so no event for this id
	 * ever reaches it.
	 */
	private void addCallBack(int requestId,
			IVersionUpdateCallbk versionUpdateCallbk) {
		if (mCallbkMap != null) {
			mCallbkMap.put(requestId, versionUpdateCallbk);
		}
	}

	private void addRequest(int requestId, HttpRequest httpRequest) {
		if (mHttpRequestMap != null) {
			mHttpRequestMap.put(requestId, httpRequest);
		}
	}

	/**
	 * Also drops the HttpGet, so after a final event cancelDownload for that id does nothing.
	 */
	private IVersionUpdateCallbk removeCallBack(int requestId) {
		removeRequest(requestId);
		if (mCallbkMap != null) {
			return mCallbkMap.remove(Integer.valueOf(requestId));
		}
		return null;
	}

	private IVersionUpdateCallbk getCallBack(int requestId) {
		if (mCallbkMap != null) {
			return mCallbkMap.get(Integer.valueOf(requestId));
		}
		return null;
	}

	private HttpRequest removeRequest(int requestId) {
		if (mHttpRequestMap != null) {
			return mHttpRequestMap.remove(Integer.valueOf(requestId));
		}
		return null;
	}

	/**
	 * The callback is looked up when the runnable runs, not when it is posted. Because the main
	 * looper runs posts in order, progress events posted before the final one still reach the
	 * callback before it is removed.
	 */
	private void notifyUpLayer(final int requestId, final int type,
			final Object obj) {
		if (mHandler != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					IVersionUpdateCallbk versionUpdateCallbk = getCallBack(requestId);
					if (versionUpdateCallbk != null) {
						versionUpdateCallbk.onEvent(type, obj);
					}
				}
			});
		}
	}

	/**
	 * Removes the callback and request before invoking it, so any later event for the same id
	 * finds nothing and is dropped.
	 */
	private void notifyUpLayerFinal(final int requestId, final int type,
			final Object obj) {
		if (mHandler != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					IVersionUpdateCallbk versionUpdateCallbk = removeCallBack(requestId);
					if (versionUpdateCallbk != null) {
						versionUpdateCallbk.onEvent(type, obj);
					}
				}
			});
		}
	}
	
	/**
	 * An unknown or finished id does nothing. The callback stays registered until the worker posts
	 * its final event. The cast holds because only download stores requests, and those are
	 * HttpGet.
	 */
	public void cancelDownload(int downloadRequestId){
		HttpRequest request = removeRequest(downloadRequestId);
		if(request != null){
			((HttpGet)request).abort();
		}
	}

}
