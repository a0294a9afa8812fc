package com.callator.smart360.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * 外部存储的可用状态和剩余空间。
 */
public class FileSizeUtil {

	/**
	 * 外部存储是否已挂载可用
	 */
	public static boolean externalMemoryAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 外部存储剩余可用字节数，不可用时为-1
	 */
	public static long getAvailableExternalMemorySize() {
		if (!externalMemoryAvailable()) {
			return -1;
		}
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}
}
