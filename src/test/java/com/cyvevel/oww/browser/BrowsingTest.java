/*
 * Robolectric tests that drive MainActivity's browser screen through the shadow of its WebView.
 * The helpers type into the address field and click 前往, then call the WebViewClient and
 * WebChromeClient callbacks directly, the way the system would. The assertions read back what the
 * activity did: the last URL passed to loadUrl, toasts, the current Screen, detected media, and
 * history kept in the app preferences. Each test starts from open, which starts the activity with
 * the key gesture_tutorial_seen_v2 before it types an address.
 */
package com.cyvevel.oww.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.Ui.*;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ActionClickListener4;
import unnamed.MenuClickListener2;
import unnamed.Screen;
import unnamed.SettingsClickListener;
import unnamed.SystemWebEngine;
import unnamed.Ui;
import unnamed.WebJsBridge;

@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {
    @Rule
    public final Ui ui = new Ui();

    /**
     * Types the text into the EditText found under rootContainer and clicks the TextView labeled
     * 前往. It idles after starting and after clicking so that work posted by each step has run
     * before the caller asserts.
     */
    private static MainActivity open(String typed) {
        MainActivity activity = start("gesture_tutorial_seen_v2");
        idle();
        find(activity.rootContainer, EditText.class, null).setText(typed);
        find(activity.rootContainer, TextView.class, "前往").performClick();
        idle();
        return activity;
    }

    /**
     * Reaches the real WebView by casting engine2 to SystemWebEngine. If the activity uses another
     * engine, the calling test fails with ClassCastException.
     */
    private static WebView web(MainActivity activity) {
        return ((SystemWebEngine) activity.engine2).webView;
    }

    /**
     * The shadow records the last URL passed to loadUrl, and every "loaded" assertion compares
     * against that.
     */
    private static String loaded(MainActivity activity) {
        return shadowOf(web(activity)).getLastLoadedUrl();
    }

    /**
     * Simulates a full page load by calling onPageStarted and then onPageFinished with the same
     * URL, in that order.
     */
    private static void pageLoad(MainActivity activity, String url) {
        WebView view = web(activity);
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        idle();
    }

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return url.endsWith("/"); }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of("referer", "https://v.example/player"); }
        };
    }

    @Test
    public void typedAddressOrSearchOpensPageAndFinishedPageLandsInHistory() {
        MainActivity activity = open("example.com");
        assertEquals("https://example.com", loaded(activity));
        assertNotNull(activity.activeView);
        pageLoad(activity, "https://example.com/a");
        assertEquals("https://example.com/a", find(activity.rootContainer, EditText.class, null).getText().toString());
        // History entries end with a tab and the URL, so only the suffix of the newest entry is
        // checked.
        assertTrue(activity.loadStringList("history").get(0).endsWith("\thttps://example.com/a"));
        // Once incognito is true in the app preferences, a finished page adds nothing, so history
        // stays at one entry.
        activity.getAppPreferences().edit().putBoolean("incognito", true).commit();
        pageLoad(activity, "https://example.com/b");
        assertEquals(1, activity.loadStringList("history").size());
        // Text that is not an address becomes a search: 小 猫 is percent-encoded as UTF-8, and the
        // space becomes %20 rather than +.
        activity.navigateTo("小 猫");
        assertEquals("https://cn.bing.com/search?q=%E5%B0%8F%20%E7%8C%AB", loaded(activity));
    }

    @Test
    public void backForwardAndReloadActOnThePageAndAReturnKeepsIt() {
        MainActivity activity = open("https://example.com/");
        // canGoBack is false on a fresh shadow, so going back only shows a toast; goBack runs only
        // after setCanGoBack(true).
        activity.navigateHistory(-1);
        assertEquals("没有可后退的网页", ShadowToast.getTextOfLatestToast());
        shadowOf(web(activity)).setCanGoBack(true);
        activity.navigateHistory(-1);
        assertEquals(1, shadowOf(web(activity)).getGoBackInvocations());
        // Pressing back from the COMMON screen returns to the page without reloading it, so the
        // reload count is still 0.
        activity.switchScreen(Screen.COMMON);
        activity.onBackPressed();
        assertEquals(0, shadowOf(web(activity)).getReloadInvocations());
        activity.switchScreen(Screen.COMMON);
        // The test expects the listener built with 19 to reload exactly once and to land on the
        // BROWSER screen.
        new MenuClickListener2(activity, 19).onClick(null);
        assertEquals(1, shadowOf(web(activity)).getReloadInvocations());
        assertEquals(Screen.BROWSER, activity.currentPage);
    }

    @Test
    public void otherSchemesOpenTheirFallbackOrAreRefused() {
        MainActivity activity = open("https://example.com/");
        WebView view = web(activity);
        // An intent: URL is intercepted (true), and its percent-decoded S.browser_fallback_url is
        // loaded in its place.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "intent://scan/#Intent;scheme=zxing;S.browser_fallback_url=https%3A%2F%2Fexample.org%2Fapp;end"));
        assertEquals("https://example.org/app", loaded(activity));
        // A foreign scheme with no fallback is also intercepted, but it is refused with a toast
        // instead of being loaded.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "weixin://dl/chat"));
        assertEquals("已拦截不兼容的外部链接", ShadowToast.getTextOfLatestToast());
        // A plain https URL returns false, which leaves the WebView to load it itself.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://example.net/"));
        // Even with a null request and a null error, onReceivedError counts as a failure: it shows
        // a toast and sets loadFailed.
        shadowOf(view).getWebViewClient().onReceivedError(view, null, null);
        assertEquals("网页加载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.loadFailed);
    }

    @Test
    public void errorsOfADroppedTabLeaveTheNewOneAlone() {
        // After resetBrowser replaces the WebView, errors still arriving from the old view must be
        // ignored. The watchdog is captured after the new view's onPageStarted, and it has to
        // remain the same object. loadFailed stays false and no toast appears.
        MainActivity activity = open("https://example.com/");
        WebView old = web(activity);
        activity.resetBrowser(null);
        shadowOf(web(activity)).getWebViewClient().onPageStarted(web(activity), "https://example.com/", null);
        Runnable watchdog = activity.loadTimeout;
        shadowOf(old).getWebViewClient().onReceivedError(old, null, null);
        shadowOf(old).getWebViewClient().onReceivedHttpError(old, request("https://example.com/"),
                new WebResourceResponse("text/html", "utf-8", 500, "Error", null, null));
        assertSame(watchdog, activity.loadTimeout);
        assertFalse(activity.loadFailed);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void popupNeedsGestureOpensInTabAndCloses() {
        MainActivity activity = open("https://example.com/");
        WebView view = web(activity);
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        // A window request without a user gesture (fourth argument false) is refused, and the
        // transport is left empty.
        Message refused = new Handler(Looper.getMainLooper()).obtainMessage(1, view.new WebViewTransport());
        assertFalse(chrome.onCreateWindow(view, false, false, refused));
        WebView.WebViewTransport transport = view.new WebViewTransport();
        // With a gesture, the chrome client puts a new popup WebView into the transport and
        // returns true.
        assertTrue(chrome.onCreateWindow(view, false, true, new Handler(Looper.getMainLooper()).obtainMessage(1, transport)));
        WebView popup = transport.getWebView();
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, popup.getSettings().getMixedContentMode());
        // As soon as the popup starts loading, its URL is loaded in the main WebView instead and
        // the popup is destroyed. The main view is not destroyed.
        shadowOf(popup).getWebViewClient().onPageStarted(popup, "https://login.example/", null);
        assertEquals("https://login.example/", loaded(activity));
        assertTrue(shadowOf(popup).wasDestroyCalled());
        assertFalse(shadowOf(view).wasDestroyCalled());
    }

    @Test
    public void fullscreenVideoEntersAndLeaves() {
        MainActivity activity = open("https://example.com/");
        WebChromeClient chrome = shadowOf(web(activity)).getWebChromeClient();
        boolean[] hidden = {false};
        View video = new View(activity);
        // The callback sets hidden[0], which shows whether the activity called onCustomViewHidden
        // when fullscreen ended.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertNotNull(video.getParent());
        // While the video is fullscreen, the normal UI container is GONE.
        assertEquals(View.GONE, activity.rootContainer.getVisibility());
        // Back leaves fullscreen instead of finishing the activity. The video's container is
        // detached from its own parent, the callback runs, and rootContainer becomes visible
        // again.
        activity.onBackPressed();
        assertNull(video.getParent().getParent());
        assertTrue(hidden[0]);
        assertEquals(View.VISIBLE, activity.rootContainer.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pinchAndPanZoomWithinBounds() {
        MainActivity activity = open("https://example.com/");
        PinchZoomLayout zoom = activity.activeView;
        long t = SystemClock.uptimeMillis();
        // One finger drags left from x 100 in 30-pixel steps to x -20 and lifts at 0, which pans
        // the content left and makes translationX negative.
        zoom.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 4; i++) {
            zoom.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100 - 30 * i, 102, 0));
            idle();
        }
        zoom.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, 0, 102, 0));
        assertTrue(zoom.translationX < 0);
        // pinch spreads two fingers around x 150 from 100 to 256 pixels apart (100 + 4 × 39) over
        // 40 events. The first event is the second pointer going down and the rest are moves,
        // which zooms past 120 percent.
        for (int i = 0; i < 40; i++) {
            pinch(zoom, 100 + 4 * i, i == 0 ? MotionEvent.ACTION_POINTER_DOWN : MotionEvent.ACTION_MOVE);
            idle();
        }
        assertTrue(zoom.getZoomPercent() > 120);
        // zoomTo is asked for 10, and the test expects 60 percent back, the lower bound the zoom
        // is held to.
        zoom.zoomTo(10, 0f, 0f);
        assertEquals(60, zoom.getZoomPercent());
    }

    /**
     * Builds a two-pointer event centered on (150, 150) with the fingers span apart horizontally.
     * For ACTION_POINTER_DOWN, pointer index 1 is shifted into bit 8 and up (1 << 8), which marks
     * the second finger as the one going down.
     */
    private static void pinch(View view, float span, int action) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 150 - span / 2;
        coords[1].x = 150 + span / 2;
        coords[0].y = coords[1].y = 150;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action | (action == MotionEvent.ACTION_POINTER_DOWN ? 1 << 8 : 0),
                2, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0));
    }

    /**
     * Calls the registered long-click listener directly and returns whether it consumed the press.
     */
    private static boolean longPress(View view) {
        return shadowOf(view).getOnLongClickListener().onLongClick(view);
    }

    @Test
    public void requestedMediaIsDetectedAndLongPressPlaysIt() {
        MainActivity activity = open("https://v.example/watch");
        WebView view = web(activity);
        // Only the .mp4 request is recorded, even with a query string after the extension; the
        // script request adds nothing.
        shadowOf(view).getWebViewClient().shouldInterceptRequest(view, request("https://cdn.example/a.js"));
        shadowOf(view).getWebViewClient().shouldInterceptRequest(view, request("https://cdn.example/movie.mp4?t=1"));
        assertEquals(1, activity.detectedMedia.size());
        // The entry's referer is taken from the request headers of the fake request.
        assertEquals("https://v.example/player", activity.detectedMedia.get(0).referer);
        ((WebJsBridge) shadowOf(view).getJavascriptInterface("__owwMedia")).onResource("https://cdn.example/live.m3u8", "");
        ((WebJsBridge) shadowOf(view).getJavascriptInterface("__owwMedia")).onResource("https://v.example.cn/play?vid=3&fmt=hls", "video/mp4");
        // The two resources reported through the __owwMedia bridge are counted only after idle,
        // which brings the total to 3.
        idle();
        assertEquals(3, activity.detectedMedia.size());
        // With media found, the long press is consumed and starts playback. The list shows the
        // live.m3u8 entry, the screen switches to PLAYER with a VideoView, and the referer becomes
        // the page URL rather than the request's.
        assertTrue(longPress(view));
        assertNotNull(find(activity.rootContainer, TextView.class, "https://cdn.example/live.m3u8"));
        assertEquals(Screen.PLAYER, activity.currentPage);
        assertNotNull(find(activity.rootContainer, VideoView.class, null));
        assertEquals("https://v.example/watch", activity.currentMedia.referer);
    }

    @Test
    public void listedResourcePlaysAndDownloadsUntilTheNextPage() {
        MainActivity activity = open("https://v.example/watch");
        shadowOf(web(activity)).getWebViewClient().shouldInterceptRequest(web(activity), request("https://cdn.example/movie.mp4"));
        // The test expects the listener built with 3 to open the resources list, where clicking a
        // URL plays it.
        new MenuClickListener2(activity, 3).onClick(null);
        click(activity.rootContainer, "https://cdn.example/movie.mp4");
        assertEquals(Screen.PLAYER, activity.currentPage);
        // The test expects the listener built with 22 to download the playing media, with a toast
        // naming the file after the URL's last path segment.
        new MenuClickListener2(activity, 22).onClick(null);
        assertEquals("开始下载：movie.mp4", ShadowToast.getTextOfLatestToast());
        // After a new page loads, the list reports no detected media, and downloading the current
        // media finds nothing.
        pageLoad(activity, "https://example.com/");
        new MenuClickListener2(activity, 3).onClick(null);
        assertNotNull(find(activity.rootContainer, "当前网页没有检测到媒体资源"));
        click(activity.rootContainer, "下载当前媒体");
        assertEquals("当前网页没有可下载的媒体", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ruleWithSniffingOffRecordsNoMedia() throws Exception {
        MainActivity activity = open("https://v.example/watch");
        // Sets pro to true in remoteConfig, adds a rule for the site with the 嗅探网页资源 option
        // clicked, and confirms the dialog. After that, a media request records nothing.
        activity.remoteConfig = new JSONObject().put("pro", true);
        activity.switchScreen(Screen.SITE_DATA);
        click(activity.rootContainer, "添加本站规则");
        click(dialog(), "嗅探网页资源");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(web(activity)).getWebViewClient().shouldInterceptRequest(web(activity), request("https://cdn.example/movie.mp4"));
        assertTrue(activity.detectedMedia.isEmpty());
    }

    @Test
    public void longPressWithoutMediaScansThePageThenSaysSo() {
        MainActivity activity = open("https://example.com/");
        // The first long press on a page without media runs a scan script that mentions
        // __owwMedia.
        longPress(web(activity));
        assertTrue(shadowOf(web(activity)).getLastEvaluatedJavascript().contains("__owwMedia"));
        // A second long press is still consumed. After idle the scan ends with a toast,
        // mediaScanRunning is false, and the screen stays BROWSER.
        assertTrue(longPress(web(activity)));
        idle();
        assertEquals("未找到可播放的资源", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.mediaScanRunning);
        assertEquals(Screen.BROWSER, activity.currentPage);
    }

    @Test
    public void readerShowsThePageText() {
        MainActivity activity = open("https://example.com/");
        new SettingsClickListener(activity, 4).onClick(null);
        idle();
        // The callback receives the JSON-encoded string that a script evaluation returns. The
        // quoted text with escaped \n must decode into a title, a blank line and the body.
        shadowOf(web(activity)).getLastEvaluatedJavascriptCallback().onReceiveValue("\"标题\\n\\n正文内容\"");
        assertEquals(Screen.READING, activity.currentPage);
        assertNotNull(find(activity.rootContainer, TextView.class, "标题\n\n正文内容"));
    }

    @Test
    public void rendererGoneRebuildsTheEngine() {
        MainActivity activity = open("https://example.com/");
        WebView old = web(activity);
        // Returning true from onRenderProcessGone tells the WebView the crash was handled. After
        // idle, the old view is destroyed, a new one replaces it, and the last URL is loaded
        // again.
        assertTrue(shadowOf(old).getWebViewClient().onRenderProcessGone(old, null));
        idle();
        assertTrue(shadowOf(old).wasDestroyCalled());
        assertNotSame(old, web(activity));
        assertEquals("https://example.com/", loaded(activity));
    }

    @Test
    public void doneKeyInAWebFieldHidesTheKeyboard() {
        MainActivity activity = open("https://example.com/");
        WebView view = web(activity);
        View focused = find(activity.rootContainer, EditText.class, null);
        focused.requestFocus();
        shadowOf(activity).setCurrentFocus(focused);
        InputMethodManager input = activity.getSystemService(InputMethodManager.class);
        input.showSoftInput(focused, 0);
        EditorInfo info = new EditorInfo();
        info.inputType = EditorInfo.TYPE_CLASS_TEXT;
        // Creating an input connection must put IME_ACTION_DONE into the action bits of
        // imeOptions, which the mask 255 keeps.
        InputConnection connection = view.onCreateInputConnection(info);
        assertEquals(EditorInfo.IME_ACTION_DONE, info.imeOptions & 255);
        // Done only posts the hide-keyboard listener, so the queue has to be idled before the
        // keyboard check.
        connection.performEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertFalse(shadowOf(input).isSoftInputVisible());
    }

    @Test
    public void desktopModeAndHomeButtonsActOnThePage() {
        MainActivity activity = open("https://example.com/");
        // The test expects the listener built with 18 to toggle desktop mode. The first click
        // switches to a desktop user agent and reloads once; the second click turns it off.
        new ActionClickListener4(activity, 18).onClick(null);
        idle();
        assertTrue(activity.desktopMode);
        assertTrue(web(activity).getSettings().getUserAgentString().contains("Windows"));
        assertEquals(1, shadowOf(web(activity)).getReloadInvocations());
        new ActionClickListener4(activity, 18).onClick(null);
        idle();
        assertEquals(false, activity.desktopMode);
        activity.homeUrl = "https://example.com/home";
        // The test expects the listener built with 19 to load homeUrl in the WebView.
        new ActionClickListener4(activity, 19).onClick(null);
        assertEquals("https://example.com/home", shadowOf(web(activity)).getLastLoadedUrl());
    }

    @Test
    public void finishedPagePollsItsMedia() {
        MainActivity activity = open("https://example.com/");
        WebView view = web(activity);
        shadowOf(view).getWebViewClient().onPageFinished(view, "https://example.com/");
        // Advancing the main looper by 1300 ms lets a delayed poll run after the finished page;
        // the test only checks that its script mentions onState.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("onState"));
    }
}
