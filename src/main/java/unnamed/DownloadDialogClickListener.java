/*
 * Handles a tap in a download-task dialog, with the behaviour picked by the action code given at
 * construction. With action 0, item 0 opens the finished file and item 1 copies the task's source
 * URL. Any other action deletes the task together with its local file. Both paths find the file
 * through the task's localUri when downloadId is negative, and through the system DownloadManager
 * otherwise. Results are reported through toasts on the activity, and after a delete the downloads
 * screen is shown again.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.cyvevel.oww.browser.MainActivity;

import java.util.Locale;
import java.util.Set;

public final class DownloadDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Only the value 0 is tested in onClick, so every other value leads to the delete branch.
     */
    public final int action;
    public final MainActivity activity;
    public final DownloadTask task;

    public DownloadDialogClickListener(MainActivity activity, DownloadTask task, int action) {
        super();
        this.action = action;
        this.activity = activity;
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int action = this.action;
        MainActivity activity;
        DownloadTask task;
        switch (action) {
            case 0: {
                Uri uri = null;
                task = this.task;
                activity = this.activity;
                String url = task.url;
                // which is the index of the tapped item: 0 opens the file, 1 (checked below)
                // copies the URL, and any other index does nothing.
                if(which == 0) {
                    int status = task.status;
                    String mimeType = task.mimeType;
                    String localUri = task.localUri;
                    long downloadId = task.downloadId;
                    String fileName = task.fileName;
                    // Opening needs a successful status and a task not judged stalled. Otherwise a
                    // toast is shown and nothing opens.
                    if(status == DownloadManager.STATUS_SUCCESSFUL && !MainActivity.isStalledDownload(task)) {
                    }
                    else {
                        activity.showToast("\u6587\u4ef6\u5c1a\u672a\u4e0b\u8f7d\u5b8c\u6210");
                        return;
                    }

                    DownloadManager downloadManager = (DownloadManager)activity.getSystemService(Context.DOWNLOAD_SERVICE);
                    // A negative downloadId is treated as having no DownloadManager entry, so the
                    // stored localUri is parsed instead. A negative id with an empty localUri
                    // leaves uri null.
                    if(downloadId < 0 && !TextUtils.isEmpty(localUri)) {
                        uri = Uri.parse(localUri);
                    }
                    else if(downloadManager != null) {
                        uri = downloadManager.getUriForDownloadedFile(downloadId);
                    }

                    // uri stays null when no source gives one, for example when DownloadManager is
                    // unavailable or returns null for the id. A toast is then shown instead of
                    // opening.
                    if(uri == null) {
                        activity.showToast("\u4e0b\u8f7d\u6587\u4ef6\u5df2\u88ab\u79fb\u52a8\u6216\u5220\u9664");
                        return;
                    }

                    // Any exception from resolving, typing or launching the file is logged and
                    // reported by one toast, so a missing or unreadable file ends the click
                    // without opening anything.
                    try {
                        Uri shareUri = activity.resolveShareUri(task, uri);
                        String resolvedMime = MainActivity.resolveMimeType(fileName, mimeType);
                        // The type guessed from the file name and the stored MIME type takes
                        // priority. The content resolver is asked for the share URI's type only
                        // when that guess is empty.
                        String fileMime = TextUtils.isEmpty(resolvedMime) ? activity.getContentResolver().getType(shareUri) : resolvedMime;
                        // APKs are detected either by MIME type or by a case-insensitive .apk
                        // suffix, so "App.APK" is also sent to the installer.
                        if("application/vnd.android.package-archive".equals(fileMime) || fileName.toLowerCase(Locale.ROOT).endsWith(".apk")) {
                            activity.installApkFromUri(shareUri);
                            return;
                        }

                        // Drop MIME parameters such as "; charset=..." before comparing.
                        String normalizedMime = mimeType == null ? "" : mimeType.trim().toLowerCase(Locale.ROOT);
                        int semicolon = normalizedMime.indexOf(';');
                        String baseMime = semicolon >= 0 ? normalizedMime.substring(0, semicolon).trim() : normalizedMime;
                        // Routes to the in-app player when the stored MIME's base type is
                        // video/mp4 (for example, "Video/MP4; codecs=x" becomes "video/mp4") or
                        // when isMp4Url accepts the file name or the source URL. This test uses
                        // the task's raw mimeType, not fileMime.
                        if(("video/mp4".equals(baseMime) || MainActivity.isMp4Url(fileName)) || MainActivity.isMp4Url(url)) {
                            activity.playVideo(shareUri, fileMime);
                            return;
                        }

                        // Other types go to an external app. When openWithExternalApp returns
                        // false, the no-app dialog is shown instead.
                        if(activity.openWithExternalApp(shareUri, fileMime)) {
                            return;
                        }

                        activity.showNoAppDialog();
                        return;
                    }
                    catch(Exception e) {
                        Log.w("OwwBrowser", "Could not open downloaded file", e);
                        activity.showToast("\u65e0\u6cd5\u8bfb\u53d6\u4e0b\u8f7d\u6587\u4ef6\uff0c\u8bf7\u786e\u8ba4\u6587\u4ef6\u4ecd\u5b58\u5728");
                        return;
                    }
                }

                // Only item 1 is left: copy the source URL, or refuse with a toast when the URL is
                // empty.
                if(which != 1) {
                    return;
                }

                if(url.isEmpty()) {
                    activity.showToast("\u8be5\u4efb\u52a1\u6ca1\u6709\u53ef\u590d\u5236\u7684\u6765\u6e90\u5730\u5740");
                    return;
                }

                activity.copyUrl(url);
                return;
            }
            default: {
                task = this.task;
                long downloadId = task.downloadId;
                String localUri = task.localUri;
                activity = this.activity;
                Screen downloadsPage = Screen.DOWNLOADS;
                // A negative id is removed only from the app's own records. The content at
                // localUri is deleted through the content resolver when a URI is stored, and then
                // the entry is dropped from activeDownloads and the list is saved. If the delete
                // throws, the method returns before the record is touched.
                if(downloadId < 0) {
                    if(!TextUtils.isEmpty(localUri)) {
                        try {
                            activity.getContentResolver().delete(Uri.parse(localUri), null, null);
                        }
                        catch(RuntimeException e) {
                            activity.showToast("\u5220\u9664\u5931\u8d25\uff0c\u6587\u4ef6\u4ecd\u4fdd\u7559");
                            return;
                        }
                    }

                    activity.activeDownloads.remove(Long.valueOf(downloadId));
                    activity.saveDownloads();
                    activity.switchScreen(downloadsPage);
                }
                else {
                    DownloadManager downloadManager = (DownloadManager)activity.getSystemService(Context.DOWNLOAD_SERVICE);
                    if(downloadManager == null) {
                        activity.showToast("\u8bbe\u5907\u4e0d\u652f\u6301\u4e0b\u8f7d\u7ba1\u7406");
                    }
                    else {
                        // removed starts at 1 and drops to 0 when DownloadManager.remove reports
                        // no rows for the id. In that case only the failure toast is shown.
                        int removed = 1;
                        try {
                            if(downloadManager.remove(new long[]{downloadId}) <= 0) {
                                removed = 0;
                            }

                            if(removed == 0) {
                                activity.showToast("\u5220\u9664\u5931\u8d25\uff0c\u4efb\u52a1\u548c\u6587\u4ef6\u5747\u672a\u6e05\u9664");
                                return;
                            }

                            // The id is also removed from the hidden-ids set, which stores it as a
                            // decimal string. The preference is rewritten only when the set
                            // actually held that id.
                            Set hiddenIds = activity.getHiddenDownloadIds();
                            if(hiddenIds.remove(Long.toString(downloadId))) {
                                activity.getAppPreferences().edit().putStringSet("hidden_download_ids", hiddenIds).apply();
                            }

                            activity.showToast("\u4efb\u52a1\u548c\u672c\u5730\u6587\u4ef6\u5df2\u5220\u9664");
                            activity.switchScreen(downloadsPage);
                            return;
                        }
                        catch(Exception e) {
                            activity.showToast("\u5220\u9664\u5931\u8d25\uff0c\u4efb\u52a1\u548c\u6587\u4ef6\u5747\u672a\u6e05\u9664");
                        }
                    }
                }

                return;
            }
        }
    }
}
