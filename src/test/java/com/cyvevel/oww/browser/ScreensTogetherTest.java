package com.cyvevel.oww.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.CloudServer;

import unnamed.Screen;
import unnamed.SystemWebEngine;
import unnamed.TestAccount;

/** Browsing, the saved lists, site rules and the engine choice used one after another, as a user would. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTogetherTest {
    private CloudServer server;

    @Before
    public void signIn() throws Exception {
        server = TestAccount.signIn();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static MainActivity start() {
        RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).edit().putBoolean("privacy_agreed", true)
                .putBoolean("privacy_update_v2", true).putBoolean("gesture_tutorial_seen_v2", true).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static TextView find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && ((TextView) view).getText().toString().startsWith(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void click(View root, String text) {
        TextView view = find(root, Button.class, text);
        assertNotNull(text, view);
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static WebView load(MainActivity activity, String url) {
        activity.navigateTo(url);
        WebView view = ((SystemWebEngine) activity.engine2).webView;
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        idle();
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        idle();
        return view;
    }

    @Test
    public void aVisitedPageIsListedBookmarkedReopenedAndItsRuleKeepsItsZoom() throws Exception {
        MainActivity activity = start();
        load(activity, "https://a.example/page");
        activity.switchScreen(Screen.COMMON);
        click(activity.rootContainer, "加入书签");
        WebView view = load(activity, "https://b.example/");
        activity.switchScreen(Screen.BOOKMARKS);
        click(activity.rootContainer, "https://a.example/page");
        assertEquals("https://a.example/page", shadowOf(view).getLastLoadedUrl());
        activity.switchScreen(Screen.HISTORY);
        assertNotNull(find(activity.rootContainer, Button.class, "https://b.example/"));
        click(activity.rootContainer, "清空浏览历史");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("浏览历史已清空", ShadowToast.getTextOfLatestToast());
        click(activity.rootContainer, "清空浏览历史");
        assertEquals("暂无浏览历史", ShadowToast.getTextOfLatestToast());

        activity.remoteConfig = new JSONObject().put("pro", true);
        activity.homeUrl = "https://a.example/page";
        activity.switchScreen(Screen.SITE_DATA);
        click(activity.rootContainer, "添加本站规则");
        find(dialog(), EditText.class, "100").setText("150");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        load(activity, "https://b.example/");
        assertEquals(100, activity.activeView.getZoomPercent());
        load(activity, "https://a.example/other");
        assertEquals(150, activity.activeView.getZoomPercent());
        activity.activeView.zoomTo(200, 0f, 0f);
        load(activity, "https://b.example/");
        assertEquals(200, activity.migrateSiteProfiles().getJSONObject("a.example").getInt("zoom_percent"));
    }

    @Test
    public void theEngineEntrySwitchesToGeckoAndBackWithProElseOffersPro() throws Exception {
        MainActivity activity = start();
        load(activity, "https://a.example/");
        activity.switchScreen(Screen.PRO);
        click(activity.rootContainer, "内嵌内核");
        assertEquals(Screen.PRO_PURCHASE, activity.currentPage);
        activity.remoteConfig = new JSONObject().put("pro", true);
        for (String engine : new String[] {"内嵌内核", "系统内核"}) {
            activity.switchScreen(Screen.PRO);
            click(activity.rootContainer, "内嵌内核");
            click(dialog(), engine);
            click(dialog(), "确认切换");
            activity.returnToBrowser();
            assertEquals(engine, MainActivity.engineDisplayName(activity.engine2.id()));
        }
        assertEquals("system", activity.getBrowserEngine());
        assertEquals("https://a.example/", shadowOf(((SystemWebEngine) activity.engine2).webView).getLastLoadedUrl());
        assertTrue(activity.activeView.contentView instanceof WebView);
    }
}
