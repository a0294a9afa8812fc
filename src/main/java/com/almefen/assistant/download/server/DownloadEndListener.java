package com.almefen.assistant.download.server;

import com.almefen.assistant.download.core.DownloadTask;

/**
 * A download ended: the next one waiting takes its place; with none left the service stops.
 */
final class DownloadEndListener implements DownloadTask.Listener {
	private final DownloadServer mServer;

	DownloadEndListener(DownloadServer server) {
		mServer = server;
	}

	@Override
	public void onFinish(DownloadTask task) {
		synchronized (mServer) {
			mServer.tasks.remove(task.getKey());
			DownloadTask next = mServer.waitingQueue.poll();
			if (next != null) {
				mServer.tasks.put(next.getKey(), next);
				next.start();
			} else if (mServer.tasks.isEmpty()) {
				mServer.stopSelf();
			}
		}
	}
}
