/*
 * Robolectric tests for MainActivity's saved lists and per-site settings: history, bookmarks, home
 * shortcuts, site rules, clearing site data, and shortcuts fetched from a paired phone. Each test
 * starts the activity and moves between screens with switchScreen. It acts by clicking labels or
 * dialog buttons, then checks toasts, currentPage, homeUrl and what loadStringList, loadShortcuts
 * or the app preferences hold. The site-rule and site-data tests first set remoteConfig to pro,
 * since without it the rule button leads to the purchase screen. They also swap engine2, so the
 * override and clearing code run against a readable WebView or the Gecko storage controller.
 */
package com.cyvevel.oww.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Ui.*;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;

import java.lang.reflect.Proxy;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.geckoview.StorageController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.BrowserEngine;
import unnamed.Screen;
import unnamed.Ui;


/** Bookmarks, history, home shortcuts and site rules through MainActivity's screens. */
@RunWith(RobolectricTestRunner.class)
public class SavedListsTest {
    @Rule
    public final Ui ui = new Ui();

    /**
     * Finds the EditText whose hint equals the given text. String.valueOf turns a missing hint
     * into "null", so hintless fields never match a real hint.
     */
    private static EditText field(View view, String hint) {
        return first(view, EditText.class, edit -> hint.equals(String.valueOf(edit.getHint())));
    }

    @Test
    public void historyAndBookmarksOpenRemoveAndRefuseDuplicates() {
        MainActivity activity = start();
        activity.switchScreen(Screen.HISTORY);
        assertNotNull(find(activity.rootContainer, "暂无浏览历史"));
        // With a cap of 2, the adds go: One; then Two, One; then "One again" replaces the older
        // one.example entry, giving One again, Two; then Three, One again, with Two dropped. The
        // newest entry is always first.
        activity.addHistoryEntry("history", "One", "https://one.example/", 2);
        activity.addHistoryEntry("history", "Two", "https://two.example/", 2);
        activity.addHistoryEntry("history", "One again", "https://one.example/", 2);
        activity.addHistoryEntry("history", "Three", "https://three.example/", 2);
        // Stored as one line per entry, title and URL split by a tab, lines joined by newline.
        assertEquals("Three\thttps://three.example/\nOne again\thttps://one.example/",
                activity.getAppPreferences().getString("history", ""));
        // commit() writes the flag at once. With incognito on, an add must not grow history even
        // though its cap is 20.
        activity.getAppPreferences().edit().putBoolean("incognito", true).commit();
        activity.addHistoryEntry("history", "Secret", "https://secret.example/", 20);
        assertEquals(2, activity.loadStringList("history").size());
        idle();
        // A long press on an entry removes it and toasts "已移除" (removed).
        find(activity.rootContainer, "Three").performLongClick();
        idle();
        assertEquals("已移除", ShadowToast.getTextOfLatestToast());
        assertNull(find(activity.rootContainer, "Three"));
        // Opening an entry switches to BROWSER with its URL as homeUrl, which makes one.example
        // the page bookmarked below.
        click(activity.rootContainer, "One again");
        assertEquals(Screen.BROWSER, activity.currentPage);
        assertEquals("https://one.example/", activity.homeUrl);

        activity.switchScreen(Screen.COMMON);
        click(activity.rootContainer, "加入书签");
        // The second add of the same page is refused with the "already in bookmarks" toast.
        click(activity.rootContainer, "加入书签");
        assertEquals("已在书签中", ShadowToast.getTextOfLatestToast());
        activity.switchScreen(Screen.BOOKMARKS);
        assertNotNull(find(activity.rootContainer, "https://one.example/"));
    }

    @Test
    public void shortcutIsAddedEditedDeletedAndShownOnHome() {
        MainActivity activity = start();
        activity.switchScreen(Screen.SHORTCUT_MANAGER);
        assertNotNull(find(activity.rootContainer, "暂无快捷导航"));
        click(activity.rootContainer, "添加快捷导航");
        // A name with no URL is refused with the "enter a valid URL" toast.
        field(dialog(), "名称").setText("地图");
        click(dialog(), "保存");
        assertEquals("请输入有效的网址", ShadowToast.getTextOfLatestToast());
        field(dialog(), "网址").setText("map.example");
        click(dialog(), "保存");
        click(activity.rootContainer, "添加快捷导航");
        field(dialog(), "名称").setText("地图");
        field(dialog(), "网址").setText("https://map.example");
        click(dialog(), "保存");
        assertEquals("快捷导航已存在", ShadowToast.getTextOfLatestToast());
        // The refused duplicate leaves its dialog up, so it is dismissed before the list is used
        // again.
        ShadowDialog.getLatestDialog().dismiss();

        // Manager rows read "index. name". Renaming through the edit dialog must leave the stored
        // URL unchanged.
        click(activity.rootContainer, "1. 地图");
        field(dialog(), "名称").setText("地图搜索");
        click(dialog(), "保存");
        assertEquals("https://map.example", activity.loadShortcuts().get(0).url);
        activity.switchScreen(Screen.NAVIGATOR);
        idle();
        // The NAVIGATOR screen lists shortcuts by name only, and clicking one sets homeUrl to its
        // URL.
        click(activity.rootContainer, "地图");
        assertEquals("https://map.example", activity.homeUrl);

        activity.switchScreen(Screen.SHORTCUT_MANAGER);
        click(activity.rootContainer, "1. 地图搜索");
        click(dialog(), "删除");
        assertEquals("快捷导航已删除", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.loadShortcuts().isEmpty());
    }

    @Test
    public void siteRuleIsSavedAppliedAndRemoved() throws Exception {
        MainActivity activity = start();
        activity.homeUrl = "https://m.example.com/page";
        activity.switchScreen(Screen.SITE_DATA);
        click(activity.rootContainer, "添加本站规则");
        // Without Pro, adding a rule leads to the purchase screen instead of the editor.
        assertEquals(Screen.PRO_PURCHASE, activity.currentPage);

        activity.remoteConfig = new JSONObject().put("pro", true);
        activity.switchScreen(Screen.SITE_DATA);
        click(activity.rootContainer, "添加本站规则");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View editor = dialog.getWindow().getDecorView();
        // A typed zoom of 40 is summarised as 60% below, so the stored zoom is not simply the
        // typed value.
        field(editor, "缩放（%）").setText("40");
        field(editor, "User-Agent（留空为默认）").setText("TestAgent");
        ((Switch) find(editor, "JavaScript")).setChecked(false);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Screen.SITE_PROFILES, activity.currentPage);
        // The rule summary joins zoom, scripts disabled and custom UA with " · ".
        assertNotNull(find(activity.rootContainer, "缩放 60% · 禁用脚本 · 自定义 UA"));

        WebView web = new WebView(activity);
        // engine2 becomes a proxy whose view() returns a real WebView and whose other methods
        // return null, so the settings applied can be read back. Any BrowserEngine method with a
        // primitive return type would throw a NullPointerException if called here.
        activity.engine2 = (BrowserEngine) Proxy.newProxyInstance(BrowserEngine.class.getClassLoader(), new Class<?>[] {BrowserEngine.class},
                (proxy, method, args) -> "view".equals(method.getName()) ? web : null);
        assertTrue(activity.applySiteOverrides(activity.homeUrl));
        assertFalse(web.getSettings().getJavaScriptEnabled());
        assertEquals("TestAgent", web.getSettings().getUserAgentString());
        // A URL with no rule still returns true and turns JavaScript back on, so overrides do not
        // linger from one site to the next.
        assertTrue(activity.applySiteOverrides("about:blank"));
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The proxy is removed so the list steps below do not reach it.
        activity.engine2 = null;

        ((View) find(activity.rootContainer, "m.example.com").getParent()).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("已删除 m.example.com 的规则", ShadowToast.getTextOfLatestToast());
        assertNotNull(find(activity.rootContainer, "暂无网站规则"));
        click(activity.rootContainer, "清空全部规则");
        // With no rules left, "clear all" only toasts the empty-list text.
        assertEquals("暂无网站规则", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void siteDataIsClearedInEachEngine() throws Exception {
        MainActivity activity = start();
        activity.openUrl("https://m.example.com/page");
        // With the default engine, clearing site data must remove this host's cookie from
        // CookieManager at once.
        CookieManager.getInstance().setCookie("https://m.example.com", "sid=42");
        activity.switchScreen(Screen.SITE_DATA);
        click(activity.rootContainer, "清除本站数据");
        assertFalse(CookieManager.getInstance().getCookie("https://m.example.com").contains("42"));
        assertEquals("已清除 m.example.com 的网站数据", ShadowToast.getTextOfLatestToast());
        activity.remoteConfig = new JSONObject().put("pro", true);
        activity.getAppPreferences().edit().putString("browser_engine", "gecko").commit();
        // Gecko is chosen through the "browser_engine" preference plus Pro, and syncEngineWithPro
        // applies the change before the next page opens.
        activity.syncEngineWithPro();
        activity.openUrl("https://m.example.com/page");
        activity.switchScreen(Screen.SITE_DATA);
        click(activity.rootContainer, "清除本站数据");
        StorageController storage = ((MainActivity.GeckoBrowserEngine) activity.engine2).session.runtime.getStorageController();
        // Gecko clearing finishes only when clearResult completes. The toast count is taken first,
        // so exactly one new toast must appear after completion, for the cleared host
        // m.example.com.
        int shown = ShadowToast.shownToastCount();
        storage.clearResult.complete(null);
        assertEquals("m.example.com", storage.clearedDomain);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void shortcutsFromThePhoneMoveAndOpenFromHome() throws Exception {
        MainActivity activity = start();
        activity.switchScreen(Screen.PHONE_SETUP);
        // The pairing is keyed by the stored pair_code and carries three shortcuts. The third has
        // a blank name and is dropped, so two remain.
        ui.server.pairings.put(activity.getAppPreferences().getString("pair_code", ""), new JSONObject("{\"shortcuts\":[{\"name\":\"甲\",\"url\":\"a.example\"},"
                + "{\"name\":\"乙\",\"url\":\"https://b.example\"},{\"name\":\" \",\"url\":\"c.example\"}]}"));
        click(activity.rootContainer, "获取手机设置");
        // The fetch completes asynchronously, so the test waits until shortcuts are stored.
        waitFor(() -> !activity.loadShortcuts().isEmpty());
        assertEquals(2, activity.loadShortcuts().size());
        activity.switchScreen(Screen.SHORTCUT_MANAGER);
        click(activity.rootContainer, "调整顺序");
        View list = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        ViewGroup row = (ViewGroup) find(list, "1. 甲").getParent();
        // In the first row the control at child index 1 is disabled. The one at index 2 moves the
        // entry down, so 乙 becomes first and the open dialog relabels 甲 as "2. 甲".
        assertFalse(row.getChildAt(1).isEnabled());
        row.getChildAt(2).performClick();
        idle();
        assertEquals("乙", activity.loadShortcuts().get(0).title);
        assertNotNull(find(list, "2. 甲"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNotNull(find(activity.rootContainer, "1. 乙"));
        activity.switchScreen(Screen.NAVIGATOR);
        idle();
        click(activity.rootContainer, "乙");
        assertEquals("https://b.example", activity.homeUrl);
    }
}
