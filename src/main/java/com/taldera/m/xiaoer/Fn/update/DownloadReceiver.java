/*
 * Reacts to DownloadManager completion broadcasts for the UpdateChecker that owns it, looking up
 * the finished download by id in the owner's DownloadManager. If the download succeeded and its
 * local file exists, the APK label is read and a two-second pause follows. A failed download is
 * removed from the DownloadManager.
 */
package com.taldera.m.xiaoer.Fn.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import java.io.File;

/**
 * Handles finished downloads of the update checker.
 *
 */
class DownloadReceiver extends BroadcastReceiver {
    final UpdateChecker owner;

    DownloadReceiver(UpdateChecker owner) { super(); this.owner = owner; }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // A missing id extra yields -1, which matches no row, so moveToFirst fails and only
            // the cursor is closed.
            long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadApkId);
            Cursor c = owner.downloadManager.query(query);
            if (c.moveToFirst()) {
                int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                String apkFilePath;
                int status;

                status = c.getInt(columnIndex);
                if (DownloadManager.STATUS_SUCCESSFUL == status) {
                    // The status column index variable is reused here for the local filename
                    // column, the path of the file DownloadManager wrote.
                    columnIndex = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                    apkFilePath = c.getString(columnIndex);
                    File apkFile = new File(apkFilePath);
                    if (apkFile.exists()) {
                        UpdateChecker.getApkLabel(context, apkFile.getPath());
                        try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
                    }
                }
                else if (DownloadManager.STATUS_FAILED == status) {
                    // Removing the failed id deletes its entry from the DownloadManager.
                    owner.downloadManager.remove(downloadApkId);
                }
            }
            c.close();
        }
	}

}
