/*
 * Runs the update download off the UI thread behind a horizontal progress dialog. onPreExecute
 * creates the dialog before doInBackground starts. The listener writes progress into it through
 * the shared fields. onPostExecute then closes the dialog and finishes a WelcomeActivity host.
 */
package com.weldazo.lbscate.autoupdate;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.weldazo.lbscate.download.StorageDirs;
import com.weldazo.lbscate.exception.SdcardNotFoundException;
import com.weldazo.lbscate.exception.StorageException;
import com.weldazo.lbscate.ui.WelcomeActivity;

final class DownloadTask extends AsyncTask {
    final UpdateDialog dialog;
    ProgressDialog progressDialog;
    /**
     * Read and set by DialogDownloadListener so the dialog's maximum is set only once.
     */
    boolean maxSet = false;

    DownloadTask(UpdateDialog dialog) {
        super();
        this.dialog = dialog;
    }

    private Void downloadInBackground() {
        Downloader downloader = new Downloader();
        try {
            // Only the call itself matters here: the exists() result is unused, and a storage
            // failure is logged without stopping the download.
            StorageDirs.getUpdateDir().exists();
        } catch (StorageException e) {
            e.printStackTrace();
        } catch (SdcardNotFoundException e) {
            e.printStackTrace();
        }

        downloader.setDownloadListener(new DialogDownloadListener(this));
        // Blocks until the copy ends; on success the listener has already started the installer
        // before this returns.
        downloader.download(this.dialog.activity, this.dialog.update, IUpdateProvider.getTmpPath());

        return null;
    }

    protected final Object doInBackground(Object[] params) {
        return this.downloadInBackground();
    }

    protected final void onPostExecute(Object arg) {
        this.progressDialog.dismiss();
        this.progressDialog = null;
        if (this.dialog.activity instanceof WelcomeActivity) {
            ((WelcomeActivity) this.dialog.activity).finish();
        }
    }

    protected final void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.dialog.activity);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.progressDialog.setTitle("正在下载中...");
        this.progressDialog.show();
    }
}
