/*
 * Copies a GeckoView download response into storage, finalizes it, and then posts the outcome to
 * the UI thread through DownloadCompleteRunnable. run creates a destination entry through the
 * activity and streams the body into it, publishing progress in download.bytes. It then checks the
 * stored size, sniffs the real mime type, renames the entry when the resolved name differs, and
 * registers or publishes it. A failed step leaves complete false and deletes the partial entry.
 * Each helper handles both a plain File entry and a content URI entry.
 */
package com.cyvevel.oww.browser;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import com.cyvevel.oww.browser.MainActivity.GeckoDownload;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import org.mozilla.geckoview.WebResponse;

import unnamed.DownloadEntry;
import unnamed.MimeDetector;
import unnamed.ObjectsUtil;

public final class GeckoDownloadTask implements Runnable {
    public final MainActivity activity;
    public final String url;
    public final String mimeType;
    public final GeckoDownload download;
    public final WebResponse response;
    /**
     * Length announced by the response; zero or negative counts as unknown and skips the
     * exact-length check.
     */
    public final long expectedLength;

    public GeckoDownloadTask(MainActivity activity, String url, String mimeType, GeckoDownload download, WebResponse response, long expectedLength) {
        this.activity = activity;
        this.url = url;
        this.mimeType = mimeType;
        this.download = download;
        this.response = response;
        this.expectedLength = expectedLength;
    }

    @Override
    public final void run() {
        DownloadEntry entry = null;
        long bytes = 0L;
        boolean complete = false;
        try {
            entry = activity.createDownloadEntry(download.title, mimeType);
            download.localUri = entry.uri.toString();
            try (InputStream in = response.body;
                 OutputStream out = entry.stream) {
                byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = in.read(buffer)) >= 0) {
                    if (read == 0) {
                        // A zero-length bulk read falls back to a single-byte read to detect the end.
                        int one = in.read();
                        if (one < 0) break;
                        out.write(one);
                        bytes += 1;
                        download.bytes = bytes;
                        continue;
                    }
                    out.write(buffer, 0, read);
                    bytes += read;
                    // Updated after every chunk, so readers of download.bytes see progress while
                    // the copy runs.
                    download.bytes = bytes;
                }
                out.flush();
                // With expectedLength 1000, copying 1000 bytes completes and 900 does not. With
                // expectedLength -1, any positive count completes, but zero bytes never does.
                complete = bytes > 0 && (expectedLength <= 0 || bytes == expectedLength);
            }
        } catch (Exception exception) {
            Log.w("OwwBrowser", "Gecko download stream failed", exception);
        }
        // Checks what actually landed in storage: 1000 bytes copied against a stored size of 0 or
        // -1 from downloadedSize fails the download.
        complete = complete && entry != null && downloadedSize(entry) == bytes;
        if (complete && entry != null) {
            // The mime type sniffed from the stored bytes replaces the one from the response only
            // when detection found something.
            String detectedMime = downloadedMime(entry);
            if (!TextUtils.isEmpty(detectedMime)) download.mime = detectedMime;
            String safeName = ObjectsUtil.resolveName(download.title, detectedMime);
            // A rename runs only when the resolved name differs. A failed rename fails the whole
            // download, and a successful one reads the title back from the entry.
            if (!safeName.equals(download.title)) {
                complete = renameDownloadEntry(entry, safeName, download.mime);
                if (complete) download.title = activity.getDisplayName(entry);
            }
        }
        if (complete) complete = completeDownloadEntry(entry, download);
        // Any failure removes the partial entry, by deleting the file or the content row, and
        // errors are ignored so the outcome is still posted.
        if (!complete && entry != null) {
            try {
                if (entry.file != null) {
                    //noinspection ResultOfMethodCallIgnored
                    entry.file.delete();
                } else {
                    activity.getContentResolver().delete(entry.uri, null, null);
                }
            } catch (Exception ignored) {
            }
        }
        // DownloadCompleteRunnable then sets the status and updates the download list on the UI
        // thread.
        activity.runOnUiThread(new DownloadCompleteRunnable(activity, complete, download));
    }

    // Stored size: the file length, else the provider's _size column, else the descriptor's stat size.
    private long downloadedSize(DownloadEntry entry) {
        File file = entry.file;
        if (file != null) {
            return file.isFile() ? file.length() : 0L;
        }
        try (Cursor cursor = activity.getContentResolver()
                .query(entry.uri, new String[]{"_size"}, null, null, null)) {
            // A provider size of 0 or less is not trusted and falls through to the descriptor's
            // stat size. If that fails too, the -1 returned below can never equal a positive byte
            // count.
            if (cursor != null && cursor.moveToFirst() && cursor.getLong(0) > 0L) {
                return cursor.getLong(0);
            }
        } catch (Exception ignored) {
        }
        long size = -1L;
        try {
            long statSize;
            try (ParcelFileDescriptor descriptor = activity.getContentResolver().openFileDescriptor(entry.uri, "r")) {
                statSize = descriptor == null ? -1L : descriptor.getStatSize();
            }
            size = statSize;
        } catch (Exception ignored) {
        }
        return size;
    }

    // Mime type detected from the stored content, reached through the file, the _data path or the descriptor.
    private String downloadedMime(DownloadEntry entry) {
        File file = entry.file;
        if (file != null) {
            return MimeDetector.detect(file);
        }
        try (Cursor cursor = activity.getContentResolver()
                .query(entry.uri, new String[]{"_data"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (!TextUtils.isEmpty(path)) {
                    return MimeDetector.detect(new File(path));
                }
            }
        } catch (Exception ignored) {
        }
        try (ParcelFileDescriptor descriptor = activity.getContentResolver().openFileDescriptor(entry.uri, "r")) {
            if (descriptor != null) {
                // /proc/self/fd/N names this process's open descriptor on Linux, letting the
                // File-based detector read content that has no file path. This works only while
                // the descriptor is still open inside this try block.
                return MimeDetector.detect(new File("/proc/self/fd/" + descriptor.getFd()));
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * For a File, moves the file to the name from uniqueFile in the same directory, then updates
     * entry.file and entry.uri so later steps use the new location. For a content URI, updates the
     * display name and mime type, and succeeds only if a row changed.
     */
    private boolean renameDownloadEntry(DownloadEntry entry, String name, String mime) {
        File file = entry.file;
        if (file != null) {
            File target = MainActivity.uniqueFile(file.getParentFile(), name);
            if (!entry.file.renameTo(target)) {
                return false;
            }
            entry.file = target;
            entry.uri = Uri.fromFile(target);
            return true;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("_display_name", name);
            if (!TextUtils.isEmpty(mime)) {
                values.put("mime_type", mime);
            }
            return activity.getContentResolver().update(entry.uri, values, null, null) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    // Registers a file download with the system download manager, or publishes a pending media store entry.
    private boolean completeDownloadEntry(DownloadEntry entry, GeckoDownload download) {
        if (entry.file != null) {
            try {
                // "download" is the value of Context.DOWNLOAD_SERVICE. A missing manager, or a
                // negative id from addCompletedDownload, counts as failure.
                DownloadManager manager = (DownloadManager) activity.getSystemService("download");
                if (manager == null || manager.addCompletedDownload(entry.file.getName(),
                        "小烤鱼浏览器下载", false,
                        TextUtils.isEmpty(download.mime) ? "application/octet-stream" : download.mime,
                        entry.file.getAbsolutePath(), download.bytes, true) < 0L) {
                    return false;
                }
                // An empty localUri tells DownloadCompleteRunnable to drop the record from
                // activeDownloads rather than save it.
                download.localUri = "";
                return true;
            } catch (RuntimeException e) {
                Log.w("OwwBrowser", "Could not register legacy download", e);
                return false;
            }
        }
        try {
            ContentValues values = new ContentValues();
            // Clearing is_pending publishes the media store item; an update that touches no row
            // fails the download and leads to its deletion.
            values.put("is_pending", 0);
            if (!TextUtils.isEmpty(download.mime)) {
                values.put("mime_type", download.mime);
            }
            if (activity.getContentResolver().update(entry.uri, values, null, null) <= 0) {
                return false;
            }
            String name = activity.getDisplayName(entry);
            if (!TextUtils.isEmpty(name)) {
                download.title = name;
            }
            return true;
        } catch (Exception e) {
            Log.w("OwwBrowser", "Could not publish Gecko download", e);
            return false;
        }
    }
}
