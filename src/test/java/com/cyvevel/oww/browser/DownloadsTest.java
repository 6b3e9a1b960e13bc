/*
 * Robolectric tests for the downloads screen, run against the shadow DownloadManager. download
 * starts a request through a new SystemWebEngine's download listener, takes the highest id the
 * manager lists as the new request, and sets its status. choose opens the list from SETTINGS,
 * clicks or long-presses a row, and picks a dialog item by index. The tests cover headers, opening
 * by file type, missing files, retries, clearing versus deleting, and in-app tasks kept in
 * activeDownloads and the gecko_downloads preference.
 */
package com.cyvevel.oww.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.Ui.starting;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.CookieManager;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.DownloadTask;
import unnamed.RequestHeaders;
import unnamed.Screen;
import unnamed.SystemWebEngine;
import unnamed.Ui;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    @Rule
    public final Ui ui = new Ui();

    private MainActivity activity;
    private DownloadManager manager;

    /**
     * Must run first in each test, because it fills in activity and manager, which every helper
     * uses.
     */
    private void start() {
        activity = Ui.start();
        manager = activity.getSystemService(DownloadManager.class);
    }

    /** Starts a download as the WebView would and sets its state; a finished one gets its file. */
    private long download(String url, String mime, int status) throws Exception {
        // A throwaway SystemWebEngine is built only to reach its WebView's download listener. The
        // content length of 3 matches the three bytes written for finished downloads.
        shadowOf(new SystemWebEngine(activity).webView).getDownloadListener().onDownloadStart(url, "WatchUA", null, mime, 3);
        // Starting at -1 and keeping the maximum picks the newest request; -1 remains if the
        // listener queued nothing.
        long id = -1;
        try (android.database.Cursor rows = manager.query(new DownloadManager.Query())) {
            while (rows.moveToNext()) {
                id = Math.max(id, rows.getLong(rows.getColumnIndex(DownloadManager.COLUMN_ID)));
            }
        }
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        shadowOf(request).setStatus(status);
        // Only a finished download gets a file at its destination, with parent folders made first,
        // so the open tests find real content.
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            shadowOf(request).setBytesSoFar(3);
            File file = new File(shadowOf(request).getDestination().getPath());
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[3]);
            }
        }
        return id;
    }

    /**
     * Reaches the list through SETTINGS and its 下载 entry. It returns the row whose text starts
     * with the given text, which the tests expect to be null once the row is gone.
     */
    private TextView openList(String row) {
        activity.switchScreen(Screen.SETTINGS);
        starting(activity.rootContainer, TextView.class, "下载").performClick();
        assertEquals(Screen.DOWNLOADS, activity.currentPage);
        return starting(activity.rootContainer, TextView.class, row);
    }

    /**
     * The item index refers to the dialog that the click or long press opens. The looper is idled
     * so that work posted by the choice is done before the caller asserts.
     */
    private void choose(String row, boolean longPress, int item) {
        TextView view = openList(row);
        assertNotNull(row, view);
        if (longPress) {
            view.performLongClick();
        } else {
            view.performClick();
        }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageDownloadIsListedWithCookiesAndUserAgent() throws Exception {
        start();
        CookieManager.getInstance().setCookie("https://files.example/a.zip", "sid=7");
        long id = download("https://files.example/a.zip", "application/zip", DownloadManager.STATUS_RUNNING);
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        // Both the URL's cookie and the user agent passed to onDownloadStart must appear in the
        // request headers.
        assertTrue(shadowOf(request).getRequestHeaders().toString().contains("sid=7"));
        assertTrue(shadowOf(request).getRequestHeaders().toString().contains("WatchUA"));
        // A running row shows the name, a newline, 下载中, and 0 B as the bytes so far.
        assertEquals("a.zip\n下载中 · 0 B", openList("a.zip").getText().toString());
    }

    @Test
    public void mediaOfThePageIsDownloaded() {
        start();
        activity.switchScreen(Screen.RESOURCES);
        // Without currentMedia, the button only toasts. Once currentMedia is set, the same button
        // queues clip.mp4 and switches to DOWNLOADS.
        starting(activity.rootContainer, TextView.class, "下载当前媒体").performClick();
        assertEquals("当前网页没有可下载的媒体", ShadowToast.getTextOfLatestToast());
        activity.currentMedia = new RequestHeaders("https://v.example/clip.mp4", "https://v.example/p", "UA", "c=1", null);
        starting(activity.rootContainer, TextView.class, "下载当前媒体").performClick();
        assertNotNull(starting(activity.rootContainer, TextView.class, "clip.mp4\n"));
        assertEquals(Screen.DOWNLOADS, activity.currentPage);
    }

    @Test
    public void emptyListSaysSo() {
        start();
        // With no downloads, the list shows only a placeholder row.
        assertNotNull(openList("暂无下载任务"));
    }

    @Test
    public void openingHandsTheFileToTheRightApp() throws Exception {
        start();
        download("https://files.example/app.apk", null, DownloadManager.STATUS_SUCCESSFUL);
        download("https://files.example/clip.mp4", "video/mp4", DownloadManager.STATUS_SUCCESSFUL);
        long notes = download("https://files.example/notes.txt", "text/plain", DownloadManager.STATUS_SUCCESSFUL);
        download("https://files.example/part.bin", null, DownloadManager.STATUS_RUNNING);
        // Install permission is granted, so opening the .apk starts an intent typed as a package
        // archive.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        choose("app.apk", false, 0);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A finished video opens in the in-app PLAYER instead of another app.
        choose("clip.mp4", false, 0);
        assertEquals(Screen.PLAYER, activity.currentPage);
        choose("notes.txt", false, 0);
        // With no app able to view text/plain, opening shows a dialog titled 无法打开文件. Once a viewer
        // is registered for the file's URI, opening goes through a chooser.
        assertEquals("无法打开文件", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "viewer";
        viewer.activityInfo.name = "viewer.Open";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(manager.getUriForDownloadedFile(notes), "text/plain"), viewer);
        choose("notes.txt", false, 0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        choose("part.bin", false, 0);
        // A download that has not finished is never opened; it only toasts.
        assertEquals("文件尚未下载完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingFileAndCopiedSource() throws Exception {
        start();
        long id = download("https://files.example/gone.txt", null, DownloadManager.STATUS_SUCCESSFUL);
        // The file is deleted after the download finished, so opening fails with a toast. Item 1
        // still copies the source URL to the clipboard.
        new File(shadowOf(shadowOf(manager).getRequest(id)).getDestination().getPath()).delete();
        choose("gone.txt", false, 0);
        assertEquals("无法读取下载文件，请确认文件仍存在", ShadowToast.getTextOfLatestToast());
        choose("gone.txt", false, 1);
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("https://files.example/gone.txt", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void failedAndStalledDownloadsAreRetried() throws Exception {
        start();
        long id = download("https://files.example/failed.zip", null, DownloadManager.STATUS_FAILED);
        choose("failed.zip", true, 0);
        // Retrying a failed task removes the old request and queues a replacement, so the manager
        // holds one request and its id is id + 1.
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertNull(shadowOf(manager).getRequest(id));
        shadowOf(shadowOf(manager).getRequest(id + 1)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The retry is marked successful with no bytes written, so the row reads as stalled, and a
        // long press retries it again as id + 2.
        assertEquals("failed.zip\n下载停滞，长按可重试", openList("failed.zip").getText().toString());
        choose("failed.zip", true, 0);
        assertNotNull(shadowOf(manager).getRequest(id + 2));
        // retryDownload refuses the DownloadTask built here, returning false and showing a toast.
        assertFalse(activity.retryDownload(new DownloadTask(7, "", "x", null, null, 16, 0, 0), true));
        assertEquals("无法重试该任务", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearKeepsTheFileAndDeleteRemovesTheTask() throws Exception {
        start();
        long id = download("https://files.example/keep.txt", null, DownloadManager.STATUS_SUCCESSFUL);
        File file = new File(shadowOf(shadowOf(manager).getRequest(id)).getDestination().getPath());
        // Long-press item 0 only clears the task from the list: the row disappears and the file
        // stays.
        choose("keep.txt", true, 0);
        assertNull(openList("keep.txt"));
        assertTrue(file.exists());
        // Removing hidden_download_ids brings the cleared row back so that it can be deleted.
        activity.getAppPreferences().edit().remove("hidden_download_ids").commit();
        // Item 1 asks for confirmation. Confirming removes both the task and its file, so the
        // request and the row are gone.
        choose("keep.txt", true, 1);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("任务和本地文件已删除", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(manager).getRequest(id));
        assertNull(openList("keep.txt"));
    }

    @Test
    public void inAppDownloadsLiveInActiveDownloads() {
        start();
        // In-app tasks use negative ids and are kept in activeDownloads rather than in the
        // DownloadManager.
        MainActivity.GeckoDownload running = new MainActivity.GeckoDownload(-5, "https://files.example/g.bin", "g.bin", null);
        activity.activeDownloads.put(-5L, running);
        // A long press on a task that is still running only toasts.
        openList("g.bin").performLongClick();
        assertEquals("内嵌内核任务完成后可管理", ShadowToast.getTextOfLatestToast());
        // Completion removes the task from activeDownloads. A completed task with a localUri is
        // also saved to the gecko_downloads preference.
        new DownloadCompleteRunnable(activity, true, running).run();
        assertTrue(activity.activeDownloads.isEmpty());
        MainActivity.GeckoDownload done = new MainActivity.GeckoDownload(-6, "https://files.example/h.bin", "h.bin", null);
        done.localUri = "content://media/external/downloads/9";
        activity.activeDownloads.put(-6L, done);
        new DownloadCompleteRunnable(activity, true, done).run();
        assertTrue(activity.getAppPreferences().getString("gecko_downloads", "").contains("h.bin"));
        // Deleting the saved task empties activeDownloads and leaves the stored list as an empty
        // JSON array.
        choose("h.bin", true, 1);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.activeDownloads.isEmpty());
        assertEquals("[]", activity.getAppPreferences().getString("gecko_downloads", ""));
    }

    @Test
    public void retryAllAndClearFinishedFromTheMenu() {
        start();
        activity.switchScreen(Screen.DOWNLOADS);
        // With nothing listed, both menu actions only toast.
        starting(activity.rootContainer, TextView.class, "重试失败任务").performClick();
        assertEquals("没有可重试的失败任务", ShadowToast.getTextOfLatestToast());
        starting(activity.rootContainer, TextView.class, "清理已完成任务").performClick();
        assertEquals("没有已完成任务", ShadowToast.getTextOfLatestToast());

        // Two web downloads are queued and then failed by id, and a finished in-app task is added.
        // That gives 2 tasks to retry, and, once the retry at first + 2 finishes with 9 bytes, 2
        // finished tasks to clear.
        activity.startWebDownload("https://f.example/a.zip", "UA", null, null, 1);
        activity.startWebDownload("https://f.example/b.zip", "UA", null, null, 1);
        long first = activity.loadDownloads().get(0).id;
        // The loop assumes the second request got the id right after first.
        for (long id = first; id <= first + 1; id++) {
            shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
        }
        MainActivity.GeckoDownload done = new MainActivity.GeckoDownload(-3, "https://f.example/c.zip", "c.zip", null);
        done.status = DownloadManager.STATUS_SUCCESSFUL;
        done.bytes = 5;
        done.localUri = "content://media/external/downloads/3";
        activity.activeDownloads.put(-3L, done);
        activity.switchScreen(Screen.DOWNLOADS);
        starting(activity.rootContainer, TextView.class, "重试失败任务").performClick();
        assertEquals("已重试 2 个失败任务", ShadowToast.getTextOfLatestToast());
        shadowOf(shadowOf(manager).getRequest(first + 2)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(shadowOf(manager).getRequest(first + 2)).setBytesSoFar(9);
        starting(activity.rootContainer, TextView.class, "清理已完成任务").performClick();
        assertEquals("已清理 2 个任务，本地文件已保留", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.activeDownloads.isEmpty());
        // Clearing keeps local files, and b.zip, whose retry has not finished, is still listed.
        assertNotNull(starting(activity.rootContainer, TextView.class, "b.zip\n"));
    }
}
