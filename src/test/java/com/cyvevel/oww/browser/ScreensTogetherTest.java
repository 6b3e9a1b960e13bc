/*
 * Scenario tests that use MainActivity's screens one after another with the system WebView engine.
 * They cover bookmarking, reopening and clearing history, a per-site zoom rule that must persist
 * across loads, and switching to Gecko and back behind the Pro check. Page loads are simulated by
 * load(), which navigates and then calls the WebView client's start and finish callbacks by hand.
 * This lets the activity's page-event work, such as listing history or applying and saving zoom,
 * run as it would on a real load.
 */
package com.cyvevel.oww.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.Ui.*;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.Screen;
import unnamed.SystemWebEngine;
import unnamed.Ui;

/** Browsing, the saved lists, site rules and the engine choice used one after another, as a user would. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTogetherTest {
    @Rule
    public final Ui ui = new Ui();

    private static MainActivity start() {
        return Ui.start("gesture_tutorial_seen_v2");
    }

    /**
     * Needs engine2 to be a SystemWebEngine, or the cast throws. onPageStarted runs before
     * onPageFinished, with idle() after each, and the same WebView is returned so callers can read
     * its last loaded URL.
     */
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
        press(activity.rootContainer, "加入书签");
        WebView view = load(activity, "https://b.example/");
        activity.switchScreen(Screen.BOOKMARKS);
        // Pressing the bookmark loads a.example/page in the same WebView that last showed
        // b.example.
        press(activity.rootContainer, "https://a.example/page");
        assertEquals("https://a.example/page", shadowOf(view).getLastLoadedUrl());
        activity.switchScreen(Screen.HISTORY);
        // History lists b.example on a Button whose text starts with the URL.
        assertNotNull(starting(activity.rootContainer, Button.class, "https://b.example/"));
        press(activity.rootContainer, "清空浏览历史");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("浏览历史已清空", ShadowToast.getTextOfLatestToast());
        // A second clear on the emptied list only toasts "no browsing history".
        press(activity.rootContainer, "清空浏览历史");
        assertEquals("暂无浏览历史", ShadowToast.getTextOfLatestToast());

        activity.remoteConfig = new JSONObject().put("pro", true);
        activity.homeUrl = "https://a.example/page";
        activity.switchScreen(Screen.SITE_DATA);
        press(activity.rootContainer, "添加本站规则");
        // The rule dialog's zoom field starts at "100", and it is set to 150 for a.example.
        starting(dialog(), EditText.class, "100").setText("150");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        load(activity, "https://b.example/");
        assertEquals(100, activity.activeView.getZoomPercent());
        load(activity, "https://a.example/other");
        // The rule applies per host: b.example stays at 100, and any a.example path gets 150.
        assertEquals(150, activity.activeView.getZoomPercent());
        activity.activeView.zoomTo(200, 0f, 0f);
        load(activity, "https://b.example/");
        // Zooming to 200 on a.example and then leaving saves 200 into that host's rule.
        // migrateSiteProfiles returns the rules keyed by host.
        assertEquals(200, activity.migrateSiteProfiles().getJSONObject("a.example").getInt("zoom_percent"));
    }

    @Test
    public void theEngineEntrySwitchesToGeckoAndBackWithProElseOffersPro() throws Exception {
        MainActivity activity = start();
        load(activity, "https://a.example/");
        activity.switchScreen(Screen.PRO);
        // Without Pro, the engine entry leads to the purchase screen.
        press(activity.rootContainer, "内嵌内核");
        assertEquals(Screen.PRO_PURCHASE, activity.currentPage);
        activity.remoteConfig = new JSONObject().put("pro", true);
        // First switches to the embedded engine and then back to the system one. Each pass
        // confirms the choice, returns to the browser and checks that engine2 matches the chosen
        // display name.
        for (String engine : new String[] {"内嵌内核", "系统内核"}) {
            activity.switchScreen(Screen.PRO);
            press(activity.rootContainer, "内嵌内核");
            press(dialog(), engine);
            press(dialog(), "确认切换");
            activity.returnToBrowser();
            assertEquals(engine, MainActivity.engineDisplayName(activity.engine2.id()));
        }
        assertEquals("system", activity.getBrowserEngine());
        // After switching back, the system WebView has reloaded the page that was open before the
        // switches, and it is again the active content view.
        assertEquals("https://a.example/", shadowOf(((SystemWebEngine) activity.engine2).webView).getLastLoadedUrl());
        assertTrue(activity.activeView.contentView instanceof WebView);
    }
}
