/*
 * Callback that is handed a download size as an int.
 */
package com.callator.base.upgrade.download;

public interface DownloadProgressListener {
	public void onDownloadSize(int size);

}
