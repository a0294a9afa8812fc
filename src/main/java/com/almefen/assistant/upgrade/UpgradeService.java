/*
 * Runs upgrade downloads as a started service, keeping one DownloadTask per url in downloadTasks.
 * An intent whose "new" extra is true creates and stores a task, then passes the intent to it. Any
 * other intent goes to the task already stored under its url and is dropped if there is none.
 */
package com.almefen.assistant.upgrade;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.almefen.common.config.AppConfig;

import java.util.HashMap;

public class UpgradeService extends Service {
    NotificationManager notificationManager;
    HashMap downloadTasks;
    AppConfig configHelper;
    Handler handler = new UpgradeServiceHandler(this);

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; clients reach it only through startService intents.
        return null;
    }

    public UpgradeService() {
        this.downloadTasks = new HashMap();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        configHelper = new AppConfig(this);
        notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The default implementation calls onStart, where the routing happens.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        if(intent == null) return;

        if(intent.getBooleanExtra("new", false) == true) {
            String url = intent.getStringExtra("url");
            // A new task needs a url of more than five characters that is not already in the map;
            // a repeated url with "new" set is ignored rather than restarted.
            if(url != null && url.length() > 5 && !this.downloadTasks.containsKey(url) ) {
                String title = intent.getStringExtra("title");
                int id = intent.getIntExtra("id", 0);
                DownloadTask downloadTask = new DownloadTask(this, title, url, id);
                this.downloadTasks.put(url, downloadTask);
                downloadTask.handleIntent(intent);
            }
        }else {
            String url = intent.getStringExtra("url");
            if(this.downloadTasks.containsKey(url)) {
                DownloadTask downloadTask = (DownloadTask)this.downloadTasks.get(url);
                downloadTask.handleIntent(intent);
            }
        }
        super.onStart(intent, startId);
    }
}
