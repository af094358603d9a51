/*
 * Passes Downloader callbacks to the task's progress dialog and starts the installer once the file
 * is ready.
 */
package com.weldazo.lbscate.autoupdate;

import java.io.File;

final class DialogDownloadListener implements Downloader.DownloadLisener {
    private DownloadTask task;

    DialogDownloadListener(DownloadTask task) {
        super();
        this.task = task;
    }

    public final void onProgress(long loaded, long total) {
        // The dialog's max is set once, from the first total reported; both values are cast to
        // int.
        if (!this.task.maxSet) {
            this.task.progressDialog.setMax((int)total);
            task.maxSet = true;
        }
        this.task.progressDialog.setProgress((int)loaded);
    }

    public final void onDownloaded(File file) {
        Util.installApk(this.task.dialog.activity, file);
    }
}
