/*
 * Keeps download records in step with installs and uninstalls. For each broadcast it takes the
 * package name from the intent data, queries DownloadRepository for matching records and deletes
 * each match. It then rebroadcasts each deleted record under "info", with status 2 after an
 * install or -2 after a removal. After an install it also deletes the downloaded file, if it still
 * exists.
 */
package com.almefen.assistant.download.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.almefen.assistant.download.task.DownloadDao;
import com.almefen.assistant.download.task.DownloadRepository;
import com.almefen.assistant.download.task.model.DownloadInfo;

import java.io.File;
import java.util.List;

public class DownloadPackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {//安装新应用

            DownloadRepository dao = new DownloadDao(context);
            // The data string has the form "package:name", so the text after the first colon is
            // the package name. If there is no colon, indexOf gives -1, the substring starts at 0
            // and the whole string is used. The criterion pairs 2 with that name in the nested
            // array form that query takes.
            List<Object> list = dao.query(new Object[][][]{{{2, intent.getDataString().substring(intent.getDataString().indexOf(":") + 1)}}});

            if (list != null && !list.isEmpty()) {
                for (Object info : list) {
                    ((DownloadInfo) info).setStatus(2);
                    dao.delete(info);
                    // Only after an install is the file on disk removed; the removal branch below
                    // leaves files in place.
                    File file = new File(((DownloadInfo) info).getFilePath());
                    if (file.exists()) {
                        file.delete();
                    }

                    // One broadcast is sent per matching record, so two records for the same
                    // package give two DOWNLOAD_REFUSE_ADD_PACKAGE broadcasts.
                    Intent intents = new Intent();
                    intents.setAction("DOWNLOAD_REFUSE_ADD_PACKAGE");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", (DownloadInfo) info);
                    intents.putExtras(bundle);
                    context.sendBroadcast(intents);
                }
            }

        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {

            DownloadRepository dao = new DownloadDao(context);
            List<Object> list = dao.query(new Object[][][]{{{2, intent.getDataString().substring(intent.getDataString().indexOf(":") + 1)}}});

            if (list != null && !list.isEmpty()) {
                for (Object info : list) {
                    ((DownloadInfo) info).setStatus(-2);
                    dao.delete(info);

                    Intent intents = new Intent();
                    intents.setAction("DOWNLOAD_REFUSE_DELETE_PACKAGE");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", (DownloadInfo) info);
                    intents.putExtras(bundle);
                    context.sendBroadcast(intents);
                }
            }

        }

    }

}
