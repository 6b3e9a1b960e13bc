/*
 * Robolectric tests for MainActivity outside the browsing engine. They cover the privacy consent
 * gate, every settings menu entry and its back path, reader, theme, search and home layout
 * preferences, shortcuts and the phone-set homepage, and dragging the floating ball. They also
 * cover clipboard and share, clearing data and cache, the network status banner, and fallback for
 * unknown listener codes. Views are found by their visible text, so a label change breaks the
 * matching test. Preferences written before an activity starts are read by that new activity,
 * which several tests rely on.
 */
package com.cyvevel.oww.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.Ui.*;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import unnamed.EditorActionListener;
import unnamed.MenuClickListener2;
import unnamed.Screen;
import unnamed.SettingsClickListener;
import unnamed.Ui;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final Ui ui = new Ui();

    /**
     * Without consent, a plain Robolectric setup starts on the privacy screen; with consent,
     * Ui.start() is used.
     */
    private static MainActivity start(boolean agreed) {
        return agreed ? Ui.start() : Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Polls until the text is on screen or is the latest toast, for results that arrive later,
     * such as the cache size or cache clearing.
     */
    private static void waitFor(MainActivity activity, String text) throws InterruptedException {
        Ui.waitFor(() -> find(activity.rootContainer, text) != null || text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Agreeing stores consent and goes to the browser; a later activity started with consent opens
     * straight on the browser.
     */
    @Test
    public void startsAtConsentAndConsentLeadsHome() {
        MainActivity activity = start(false);
        assertEquals(Screen.PRIVACY, activity.currentPage);
        click(activity.rootContainer, "同意并继续");
        assertTrue(activity.isPrivacyAgreed());
        assertEquals(Screen.BROWSER, activity.currentPage);
        assertEquals(Screen.BROWSER, start(true).currentPage);
    }

    /**
     * Before consent, the home button on the policy page returns to the consent screen, not the
     * browser, and refusing finishes the activity.
     */
    @Test
    public void withoutConsentBackStaysAtConsentAndRefusalCloses() {
        MainActivity activity = start(false);
        click(activity.rootContainer, "查看隐私政策");
        assertEquals(Screen.PRIVACY_REVIEW, activity.currentPage);
        click(activity.rootContainer, "首页");
        assertEquals(Screen.PRIVACY, activity.currentPage);
        click(activity.rootContainer, "不同意并退出");
        assertTrue(activity.isFinishing());
    }

    /**
     * labels and screens are parallel arrays: label i must open screen i, and back must return to
     * SETTINGS each time.
     */
    @Test
    public void everyMenuEntryOpensItsScreenAndBackReturns() {
        MainActivity activity = start(true);
        String[] labels = {"控制台", "书签", "浏览历史", "下载", "网页资源", "快捷方式", "导航", "常用", "浏览器设置", "主页设置", "搜索设置",
                "网站规则", "网站数据", "阅读模式", "手机设置", "在手机上继续", "Pro 会员", "关于"};
        Screen[] screens = {Screen.CONSOLE, Screen.BOOKMARKS, Screen.HISTORY, Screen.DOWNLOADS, Screen.RESOURCES, Screen.SHORTCUT_MANAGER,
                Screen.NAVIGATOR, Screen.COMMON, Screen.BROWSER_SETTINGS, Screen.HOMEPAGE_SETTINGS, Screen.SEARCH_SETTINGS,
                Screen.SITE_PROFILES, Screen.SITE_DATA, Screen.READING, Screen.PHONE_SETUP, Screen.PHONE_CONTINUE, Screen.PRO,
                Screen.ABOUT};
        click(activity.rootContainer, "菜单");
        for (int i = 0; i < labels.length; i++) {
            click(activity.rootContainer, labels[i]);
            assertEquals(labels[i], screens[i], activity.currentPage);
            click(activity.rootContainer, "返回");
            assertEquals(Screen.SETTINGS, activity.currentPage);
        }
        // The console summary shows the pro state and a download count of 0 for a fresh activity.
        click(activity.rootContainer, "控制台");
        assertNotNull(find(activity.rootContainer, "尚未开通 Pro · 下载任务 0"));
        click(activity.rootContainer, "常用");
        assertEquals(Screen.COMMON, activity.currentPage);
        // From COMMON the first back goes to CONSOLE and the second to SETTINGS; after ABOUT then
        // TERMS, three backs go TERMS → ABOUT → SETTINGS → BROWSER.
        click(activity.rootContainer, "返回");
        click(activity.rootContainer, "返回");
        click(activity.rootContainer, "关于");
        click(activity.rootContainer, "用户协议");
        assertEquals(Screen.TERMS, activity.currentPage);
        click(activity.rootContainer, "返回");
        click(activity.rootContainer, "返回");
        click(activity.rootContainer, "返回");
        assertEquals(Screen.BROWSER, activity.currentPage);
    }

    /**
     * One press shows 20 in a toast and in the summary. Ten more of each then bring font size to
     * 30 and line height to 130%, the bounds the values stop at.
     */
    @Test
    public void readerValuesStepAndStopAtTheirBounds() {
        MainActivity activity = start(true);
        activity.switchScreen(Screen.READING);
        click(activity.rootContainer, "字号 +");
        assertEquals("字号 20", ShadowToast.getTextOfLatestToast());
        assertNotNull(find(activity.rootContainer, "字号 20 · 行高 160%"));
        for (int i = 0; i < 10; i++) {
            click(activity.rootContainer, "字号 +");
            click(activity.rootContainer, "行高 -");
        }
        assertEquals(30, activity.getAppPreferences().getInt("reader_font_size", 0));
        assertNotNull(find(activity.rootContainer, "字号 30 · 行高 130%"));
    }

    /**
     * Switching theme changes the static colorBlack itself, so views drawn afterwards pick up the
     * light value.
     */
    @Test
    public void themeSearchEngineAndHomeLayoutAreWrittenAndRedrawn() {
        MainActivity activity = start(true);
        activity.switchScreen(Screen.COMMON);
        click(activity.rootContainer, "切换为浅色主题");
        assertEquals("已切换为浅色主题", ShadowToast.getTextOfLatestToast());
        assertNotNull(find(activity.rootContainer, "切换为深色主题"));
        assertEquals(0xFFF5F5F5, MainActivity.colorBlack);
        activity.switchScreen(Screen.SEARCH_SETTINGS);
        click(activity.rootContainer, "选择搜索引擎");
        // Item 1 of the search engine list is chosen, and the settings screen is redrawn with the
        // new name.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertNotNull(find(activity.rootContainer, "当前搜索引擎：百度"));
        activity.switchScreen(Screen.HOMEPAGE_SETTINGS);
        click(activity.rootContainer, "简洁布局");
        assertNotNull(find(activity.rootContainer, "主页布局：简洁"));
        click(activity.rootContainer, "打开官网");
        assertEquals(Screen.BROWSER, activity.currentPage);
        // The official-site button loads HOME_URL and switches to the browser.
        assertEquals(activity.HOME_URL, activity.homeUrl);
    }

    /**
     * Preferences go straight into the "app" file before each start, so each new activity reads
     * them at creation.
     */
    @Test
    public void homeLayoutShowsShortcutsOrNotAndThePhoneSetHomepageOpensOnAStart() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app", 0);
        prefs.edit().putString("shortcuts", "[{\"name\":\"示例网站\",\"url\":\"https://example.org/\"}]").putString("home_layout", "simple").commit();
        // With the simple layout the saved shortcut is not shown on the home screen.
        assertNull(find(start(true).rootContainer, "示例网站"));
        prefs.edit().putString("home_layout", "default").commit();
        MainActivity activity = start(true);
        click(activity.rootContainer, "示例");
        assertEquals("https://example.org/", shadowOf((WebView) activity.engine2.view()).getLastLoadedUrl());
        // A homepage saved under "homepage" is loaded at the next start instead of the tile home.
        prefs.edit().putString("homepage", "https://phone.example/").commit();
        assertEquals("https://phone.example/", shadowOf((WebView) start(true).engine2.view()).getLastLoadedUrl());
    }

    /**
     * The ball is child 2 of the content container and must start inside its bounds once enabled.
     */
    @Test
    public void draggingTheFloatingBallMovesItWithoutOpeningTheMenu() {
        MainActivity activity = start(true);
        activity.getAppPreferences().edit().putBoolean("floating_ball", true).commit();
        idle();
        View ball = activity.contentContainer.getChildAt(2);
        assertTrue(ball.getX() > 0 && ball.getX() + ball.getWidth() <= activity.contentContainer.getWidth());
        // Down at y 20, move to 120, up at 120: a 100 px drag must save ball_y and leave the
        // screen on BROWSER.
        for (int[] touch : new int[][] {{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 120}, {MotionEvent.ACTION_UP, 120}}) {
            ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], 20, touch[1], 0));
        }
        idle();
        assertEquals(Screen.BROWSER, activity.currentPage);
        assertTrue(activity.getAppPreferences().contains("ball_y"));
        // Down and up at the same point count as a tap, which opens the settings menu.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 120, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 120, 0));
        idle();
        assertEquals(Screen.SETTINGS, activity.currentPage);
    }

    @Test
    public void copyPasteAndShareUseTheClipboardAndChooser() {
        MainActivity activity = start(true);
        activity.switchScreen(Screen.COMMON);
        click(activity.rootContainer, "粘贴并前往");
        assertEquals("剪贴板没有可用地址", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        clipboard.setPrimaryClip(ClipData.newPlainText("", " example.org "));
        click(activity.rootContainer, "粘贴并前往");
        assertEquals("https://example.org", activity.homeUrl);
        activity.switchScreen(Screen.COMMON);
        click(activity.rootContainer, "复制当前网址");
        // The clipboard is emptied before the second copy, so the assertion only passes if copying
        // writes the current URL again.
        clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
        click(activity.rootContainer, "复制当前网址");
        assertEquals("https://example.org", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(activity.rootContainer, "分享当前网址");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }

    /**
     * Confirming the clear dialog must remove the stored history key and show its toast.
     */
    @Test
    public void clearingDataFullscreenLicenceAndCache() throws Exception {
        MainActivity activity = start(true);
        activity.getAppPreferences().edit().putString("history", "https://example.org").commit();
        activity.switchScreen(Screen.COMMON);
        click(activity.rootContainer, "清除浏览数据");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(activity.getAppPreferences().contains("history"));
        assertEquals("浏览数据已清除", ShadowToast.getTextOfLatestToast());
        click(activity.rootContainer, "沉浸式全屏");
        // Fullscreen sets these decor visibility flags and returns to the browser screen.
        assertEquals(5894, activity.getWindow().getDecorView().getSystemUiVisibility());
        assertEquals(Screen.BROWSER, activity.currentPage);
        activity.switchScreen(Screen.ABOUT);
        click(activity.rootContainer, "第三方开源许可");
        View notice = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        String text = ((TextView) ((ViewGroup) notice).getChildAt(0)).getText().toString();
        assertTrue(text, text.contains("version 2.0"));
        // 2048 bytes in the cache directory must be shown as 2.0 KB (2048 / 1024), and clearing
        // the cache must delete the file.
        File cached = new File(activity.getCacheDir(), "page.bin");
        java.nio.file.Files.write(cached.toPath(), new byte[2048]);
        activity.switchScreen(Screen.BROWSER_SETTINGS);
        waitFor(activity, "系统 WebView 网站存储 2.0 KB\n清理缓存会同时影响其他网站");
        assertNotNull(find(activity.rootContainer, "系统 WebView 网站存储 2.0 KB\n清理缓存会同时影响其他网站"));
        click(activity.rootContainer, "清除网页缓存");
        waitFor(activity, "网页缓存已清空");
        assertFalse(cached.exists());
        Switch ball = (Switch) find(activity.rootContainer, "悬浮球");
        ball.performClick();
        idle();
        // Turning the ball switch on makes child 2 of the content container visible.
        assertEquals(View.VISIBLE, ((View) activity.contentContainer.getChildAt(2)).getVisibility());
    }

    @Test
    public void networkMonitorReportsOfflineRestoredAndSwitched() {
        MainActivity activity = start(true);
        ConnectivityManager manager = activity.connectivityManager;
        // The status banner is child 1 of the content container; its text follows network
        // callbacks.
        TextView status = (TextView) activity.contentContainer.getChildAt(1);
        // With no active network, onLost must show the offline message.
        shadowOf(manager).setActiveNetworkInfo(null);
        shadowOf(manager).getNetworkCallbacks().forEach(callback -> callback.onLost(null));
        idle();
        assertEquals("网络已断开，请检查连接", status.getText().toString());
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // After an outage, the first available network is reported as restored; a later change of
        // transport is reported as a switch.
        setTransport(manager, NetworkCapabilities.TRANSPORT_WIFI);
        assertEquals("网络已恢复 · Wi-Fi", status.getText().toString());
        setTransport(manager, NetworkCapabilities.TRANSPORT_CELLULAR);
        assertEquals("已切换至 移动网络", status.getText().toString());
    }

    /**
     * Gives the active network capabilities with just the given transport, fires onAvailable on
     * every registered callback, then runs main-looper work posted up to 400 ms ahead so delayed
     * banner updates show.
     */
    private static void setTransport(ConnectivityManager manager, int transport) {
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        shadowOf(manager).getNetworkCallbacks().forEach(callback -> callback.onAvailable(manager.getActiveNetwork()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * Code 99 is unknown to both listeners: the settings listener falls back to RESOURCES and the
     * menu listener to PRO_PURCHASE.
     */
    @Test
    public void unknownCodesFallBackAndDoneHidesTheKeyboard() {
        MainActivity activity = start(true);
        new SettingsClickListener(activity, 99).onClick(null);
        assertEquals(Screen.RESOURCES, activity.currentPage);
        new MenuClickListener2(activity, 99).onClick(null);
        assertEquals(Screen.PRO_PURCHASE, activity.currentPage);
        TextView field = new TextView(activity);
        // Action id 6 is EditorInfo.IME_ACTION_DONE: the listener with code 0 handles only that,
        // and the one with code 1 ignores 5, IME_ACTION_NEXT.
        assertFalse(new EditorActionListener(activity, 0).onEditorAction(field, 0, null));
        assertTrue(new EditorActionListener(activity, 0).onEditorAction(field, 6, null));
        assertFalse(new EditorActionListener(activity, 1).onEditorAction(field, 5, null));
    }
}
