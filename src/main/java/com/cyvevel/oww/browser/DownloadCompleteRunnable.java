/*
 * Applies the outcome of a download on the UI thread, where GeckoDownloadTask posts it. A failure
 * marks the record failed, shows a toast and stops. A success marks it successful, updates the
 * activity's download list and refreshes the downloads screen if it is open.
 */
package com.cyvevel.oww.browser;

import android.app.DownloadManager;
import android.text.TextUtils;

import com.cyvevel.oww.browser.MainActivity.GeckoDownload;

import unnamed.Screen;

public final class DownloadCompleteRunnable implements Runnable {
    public final MainActivity activity;
    public final boolean success;
    public final GeckoDownload download;

    public DownloadCompleteRunnable(MainActivity activity, boolean success, GeckoDownload download) {
        this.activity = activity;
        this.success = success;
        this.download = download;
    }

    @Override
    public final void run() {
        if (!success) {
            download.status = DownloadManager.STATUS_FAILED;
            activity.showToast("下载为空或不完整，请重试");
            return;
        }
        download.status = DownloadManager.STATUS_SUCCESSFUL;
        // GeckoDownloadTask empties localUri after registering a file with the system
        // DownloadManager, so such records are dropped from activeDownloads instead of saved.
        if (TextUtils.isEmpty(download.localUri)) {
            activity.activeDownloads.remove(download.id);
        } else {
            activity.saveDownloads();
        }
        activity.cachedConsoleKey = null;
        activity.showToast("下载已完成");
        if (activity.currentPage == Screen.DOWNLOADS) activity.refreshDownloads();
    }
}
