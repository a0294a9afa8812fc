/*
 * An unbound service that turns each start intent into download work. The DownloadInfo comes from
 * the "info" extra. A "stats" value of -2 also starts a DownloadResetTask on its own thread.
 * Running tasks are kept in a map keyed by DownloadInfo.getKey(), up to maxConcurrent of them. A
 * key that is already running is restarted, not duplicated, and a new key beyond the limit goes
 * into waitingQueue.
 */
package com.almefen.assistant.download.server;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.almefen.assistant.download.core.DownloadTask;
import com.almefen.assistant.download.task.model.DownloadInfo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * 下载服务：创建下载任务
 */

public class DownloadServer extends Service {

    /**
     * Running tasks by download key; at most maxConcurrent entries are added here.
     */
    Map<String, DownloadTask> tasks;
    /**
     * Tasks refused because the running map was full, in arrival order.
     */
    Queue<DownloadTask> waitingQueue;
    private final int maxConcurrent = 2;

    public DownloadServer() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Both collections are created here, so onStartCommand relies on Android calling onCreate
        // first.
        tasks = new HashMap<String, DownloadTask>();
        waitingQueue = new LinkedList<DownloadTask>();
        super.onCreate();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        if (intent == null)
            return super.onStartCommand(intent, flags, startId);
        Bundle bundle = intent.getExtras();
        if (bundle == null)
            return super.onStartCommand(intent, flags, startId);

        DownloadInfo downloadInfo = (DownloadInfo) bundle.getSerializable("info");

        // getInt returns 0 when "stats" is absent, so only an explicit -2 starts the reset thread;
        // this happens before the null check below.
        if(bundle.getInt("stats") == -2){
            new Thread(new DownloadResetTask(this,downloadInfo)).start();
        }
        // 下载信息为空直接退回，不进行下载操作；
        if (downloadInfo == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        //创建下载任务
        DownloadTask task = new DownloadTask(this, downloadInfo.getKey(), new DownloadEndListener(this));

        //正在下载的任务为空或者少于最大允许同时下载的数量
        if (tasks.isEmpty() || tasks.size() < maxConcurrent) {
            // Below the limit, a key already in the map restarts its existing task, and the task
            // built above is dropped.
            if (tasks.get(downloadInfo.getKey()) != null) {
                tasks.get(downloadInfo.getKey()).start();
                return super.onStartCommand(intent, flags, startId);
            }
            tasks.put(downloadInfo.getKey(), task);
            task.start();
            return super.onStartCommand(intent, flags, startId);
        } else {
            // At the limit, a running key is still restarted rather than queued, so re-sending a
            // download never waits behind others.
            if (tasks.get(downloadInfo.getKey()) != null) {
                tasks.get(downloadInfo.getKey()).start();
                return super.onStartCommand(intent, flags, startId);
            }
            if (waitingQueue.contains(task)) {
                return super.onStartCommand(intent, flags, startId);
            }
            // With two keys running, a third distinct key ends up here and is not started.
            waitingQueue.offer(task);
            return super.onStartCommand(intent, flags, startId);
        }

    }
}
