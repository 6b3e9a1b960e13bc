package com.cyvevel.oww.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.Screen;

@RunWith(RobolectricTestRunner.class)
public class DownloadsMenuTest {
    private static TextView find(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), prefix);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void retryAllAndClearFinished() {
        RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).edit()
                .putBoolean("privacy_agreed", true).putBoolean("privacy_update_v2", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DownloadManager manager = activity.getSystemService(DownloadManager.class);
        activity.switchScreen(Screen.DOWNLOADS);
        find(activity.rootContainer, "重试失败任务").performClick();
        assertEquals("没有可重试的失败任务", ShadowToast.getTextOfLatestToast());
        find(activity.rootContainer, "清理已完成任务").performClick();
        assertEquals("没有已完成任务", ShadowToast.getTextOfLatestToast());

        activity.startWebDownload("https://f.example/a.zip", "UA", null, null, 1);
        activity.startWebDownload("https://f.example/b.zip", "UA", null, null, 1);
        long first = activity.loadDownloads().get(0).id;
        for (long id = first; id <= first + 1; id++) {
            shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
        }
        MainActivity.GeckoDownload done = new MainActivity.GeckoDownload(-3, "https://f.example/c.zip", "c.zip", null);
        done.status = DownloadManager.STATUS_SUCCESSFUL;
        done.bytes = 5;
        done.localUri = "content://media/external/downloads/3";
        activity.activeDownloads.put(-3L, done);
        activity.switchScreen(Screen.DOWNLOADS);
        find(activity.rootContainer, "重试失败任务").performClick();
        assertEquals("已重试 2 个失败任务", ShadowToast.getTextOfLatestToast());
        shadowOf(shadowOf(manager).getRequest(first + 2)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(shadowOf(manager).getRequest(first + 2)).setBytesSoFar(9);
        find(activity.rootContainer, "清理已完成任务").performClick();
        assertEquals("已清理 2 个任务，本地文件已保留", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.activeDownloads.isEmpty());
        assertNotNull(find(activity.rootContainer, "b.zip\n"));
    }
}
