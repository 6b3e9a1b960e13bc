/*
 * Robolectric tests for MainActivity's embedded Gecko engine. They cover choosing it behind the
 * pro flag, answering page prompts through dialogs, saving downloads into the media provider,
 * following navigation and progress callbacks, installing the page bridge and clearing site data.
 * A test builds the activity with start or gecko and then opens example.org through geckoSession,
 * so engine2 holds a GeckoBrowserEngine whose session the test drives by calling its delegates
 * directly. Results the page would receive come back as GeckoResult objects, and answer turns them
 * into plain values. Pro and the saved gecko preference must both be in place before geckoSession
 * runs, or its cast fails.
 */
package com.cyvevel.oww.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.Ui.*;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;
import java.util.function.BiFunction;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.geckoview.AllowOrDeny;
import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.GeckoSession.PromptDelegate;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.ChoicePrompt;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.PromptResponse;
import org.mozilla.geckoview.GeckoSessionSettings;
import org.mozilla.geckoview.WebExtension;
import org.mozilla.geckoview.WebExtensionController;
import org.mozilla.geckoview.WebResponse;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ActionClickListener4;
import unnamed.RequestHeaders;
import unnamed.Screen;
import unnamed.Ui;

@RunWith(RobolectricTestRunner.class)
public class GeckoEngineTest {
    @Rule
    public final Ui ui = new Ui();

    /**
     * When pro is requested, remoteConfig is replaced by a fresh object holding only pro=true;
     * otherwise remoteConfig is left as it is.
     */
    private static MainActivity start(boolean pro) throws Exception {
        MainActivity activity = Ui.start();
        if (pro) {
            activity.remoteConfig = new JSONObject().put("pro", true);
        }
        return activity;
    }

    /**
     * Opens a page so the chosen engine gets a live session, lets queued work run, then reads that
     * session; if engine2 is any other engine the cast throws ClassCastException.
     */
    private static GeckoSession geckoSession(MainActivity activity) throws Exception {
        activity.openUrl("https://example.org/");
        idle();
        return ((MainActivity.GeckoBrowserEngine) activity.engine2).session;
    }

    /**
     * Drives the picker through its dialogs: the button on the settings screen, then the
     * embedded-engine choice, then the confirmation. It then checks that revoking pro makes
     * syncEngineWithPro replace the Gecko engine.
     */
    @Test
    public void proPicksGeckoAndPagesLoadInItsSession() throws Exception {
        MainActivity activity = start(true);
        activity.switchScreen(Screen.BROWSER_SETTINGS);
        press(activity.rootContainer, "切换浏览引擎");
        press(dialog(), "内嵌内核");
        press(dialog(), "确认切换");
        assertEquals("gecko", activity.getBrowserEngine());
        GeckoSession session = geckoSession(activity);
        assertEquals("https://example.org/", session.uri);
        assertTrue(session.isOpen());
        // Pro is turned off in the live config object itself, so the resync sees the change
        // without a new activity.
        activity.remoteConfig.put("pro", false);
        activity.syncEngineWithPro();
        assertFalse(activity.engine2 instanceof MainActivity.GeckoBrowserEngine);
    }

    /**
     * A saved gecko preference alone is not enough: without pro the picker sends the user to the
     * purchase screen, and a page still opens in another engine.
     */
    @Test
    public void withoutProThePickerShowsThePurchaseScreen() throws Exception {
        MainActivity activity = start(false);
        activity.getAppPreferences().edit().putString("browser_engine", "gecko").commit();
        activity.switchScreen(Screen.BROWSER_SETTINGS);
        press(activity.rootContainer, "切换浏览引擎");
        assertEquals(Screen.PRO_PURCHASE, activity.currentPage);
        activity.openUrl("https://example.org/");
        assertFalse(activity.engine2 instanceof MainActivity.GeckoBrowserEngine);
    }

    /**
     * The one-element array lets the lambda write the response value out. "none" stays only if
     * accept has not handed over a response by the time this returns, which tells a result with no
     * response apart from one answered with null. The error handler is null.
     */
    private static Object answer(GeckoResult<PromptResponse> result) {
        Object[] value = {"none"};
        result.accept(response -> value[0] = response.value, null);
        return value[0];
    }

    /**
     * Sends one prompt to the session's PromptDelegate, keeps the returned GeckoResult in out[0]
     * for the caller to read after a button press, lets the UI settle and returns the latest
     * AlertDialog for the test to act on.
     */
    private static AlertDialog prompt(MainActivity activity, BiFunction<PromptDelegate, GeckoSession, GeckoResult<PromptResponse>> ask,
            GeckoResult<PromptResponse>[] out) throws Exception {
        GeckoSession session = geckoSession(activity);
        out[0] = ask.apply(session.getPromptDelegate(), session);
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * The i-th text goes into the i-th EditText. skip starts at i, and the predicate is true only
     * on the call where it has already been decremented i times. For {"ann", "pw"}, the second
     * pass lets the first field go by unmatched and fills the second.
     */
    private static void type(AlertDialog dialog, String... texts) {
        for (int i = 0; i < texts.length; i++) {
            int[] skip = {i};
            first(dialog.getWindow().getDecorView(), EditText.class, edit -> skip[0]-- == 0).setText(texts[i]);
        }
    }

    /**
     * Presses OK, lets the result settle, then reads what the page was answered with.
     */
    private static Object positive(AlertDialog dialog, GeckoResult<PromptResponse> result) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return answer(result);
    }

    /**
     * r is reused, and each prompt call overwrites r[0] with the result of the newest prompt.
     */
    @Test
    public void eachPromptKindAnswersThePage() throws Exception {
        MainActivity activity = start(true);
        activity.getAppPreferences().edit().putString("browser_engine", "gecko").commit();
        GeckoResult<PromptResponse>[] r = new GeckoResult[1];
        // An alert carries no data, so confirming it answers null rather than leaving "none".
        assertNull(positive(prompt(activity, (d, s) -> d.onAlertPrompt(s, new PromptDelegate.AlertPrompt("t", "hi")), r), r[0]));
        // A button prompt confirmed with OK answers index 0.
        assertEquals(0, positive(prompt(activity, (d, s) -> d.onButtonPrompt(s, new PromptDelegate.ButtonPrompt("t", "ok?")), r), r[0]));
        AlertDialog dialog = prompt(activity, (d, s) -> d.onTextPrompt(s, new PromptDelegate.TextPrompt("t", "name", "")), r);
        type(dialog, "watch");
        assertEquals("watch", positive(dialog, r[0]));
        dialog = prompt(activity, (d, s) -> d.onColorPrompt(s, new PromptDelegate.ColorPrompt("t", "#000000")), r);
        type(dialog, "#ff0000");
        assertEquals("#ff0000", positive(dialog, r[0]));
        // The date-time prompt is confirmed without editing, so its initial value comes back
        // unchanged.
        dialog = prompt(activity, (d, s) -> d.onDateTimePrompt(s, new PromptDelegate.DateTimePrompt("t", 1, "2026-01-01")), r);
        assertEquals("2026-01-01", positive(dialog, r[0]));
        dialog = prompt(activity, (d, s) -> d.onAuthPrompt(s, new PromptDelegate.AuthPrompt("t", "sign in")), r);
        // The auth dialog has two fields, filled in order, and the answer is a username then
        // password array.
        type(dialog, "ann", "pw");
        assertArrayEquals(new String[]{"ann", "pw"}, (String[]) positive(dialog, r[0]));
        ChoicePrompt.Choice[] choices = {new ChoicePrompt.Choice("a", "A", false), new ChoicePrompt.Choice("b", "B", false)};
        // A single choice answers on the item click itself, with no OK press: clicking index 1
        // yields the id "b".
        dialog = prompt(activity, (d, s) -> d.onChoicePrompt(s, new ChoicePrompt("t", null, ChoicePrompt.Type.SINGLE, choices)), r);
        shadowOf(dialog).clickOnItem(1);
        idle();
        assertArrayEquals(new String[]{"b"}, (String[]) answer(r[0]));
        // A multiple choice only records the tick; OK then answers with the ticked ids, here {"a"}
        // for index 0.
        dialog = prompt(activity, (d, s) -> d.onChoicePrompt(s, new ChoicePrompt("t", null, ChoicePrompt.Type.MULTIPLE, choices)), r);
        shadowOf(dialog).clickOnItem(0);
        assertArrayEquals(new String[]{"a"}, (String[]) positive(dialog, r[0]));
        dialog = prompt(activity, (d, s) -> d.onRepostConfirmPrompt(s, new PromptDelegate.RepostConfirmPrompt("t")), r);
        // Confirming a repost answers ALLOW rather than null.
        assertEquals(AllowOrDeny.ALLOW, positive(dialog, r[0]));
    }

    /**
     * Each way of leaving a prompt still completes its result, so the page is never left waiting.
     */
    @Test
    public void cancelledOrRefusedPromptsDismiss() throws Exception {
        MainActivity activity = start(true);
        activity.getAppPreferences().edit().putString("browser_engine", "gecko").commit();
        GeckoResult<PromptResponse>[] r = new GeckoResult[1];
        // Cancelling the dialog itself, not a button, still answers null instead of leaving the
        // result at "none".
        prompt(activity, (d, s) -> d.onButtonPrompt(s, new PromptDelegate.ButtonPrompt("t", "ok?")), r).cancel();
        idle();
        assertNull(answer(r[0]));
        AlertDialog dialog = prompt(activity, (d, s) -> d.onTextPrompt(s, new PromptDelegate.TextPrompt("t", "name", "x")), r);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(answer(r[0]));
        // A refused repost answers DENY, not null, unlike the other kinds.
        dialog = prompt(activity, (d, s) -> d.onRepostConfirmPrompt(s, new PromptDelegate.RepostConfirmPrompt("t")), r);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(AllowOrDeny.DENY, answer(r[0]));
    }

    /**
     * Pro plus the saved gecko preference: the combination under which geckoSession's cast
     * succeeds.
     */
    private static MainActivity gecko() throws Exception {
        MainActivity activity = start(true);
        activity.getAppPreferences().edit().putString("browser_engine", "gecko").commit();
        return activity;
    }

    /**
     * Registers the media provider, hands the session an external response for photo.bin with the
     * given body and headers, then polls the first active download. Polling lasts for at most 200
     * × 10 ms = 2 s while it is RUNNING, so work finishing off the main thread has time to end.
     * The returned status can still be RUNNING if it did not.
     */
    private static MainActivity.GeckoDownload download(MainActivity activity, byte[] body, String length, String... disposition) throws Exception {
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        GeckoSession session = geckoSession(activity);
        WebResponse response = new WebResponse("https://example.org/files/photo.bin", new ByteArrayInputStream(body));
        response.headers.put("Content-Type", "application/octet-stream");
        // length is passed as a string so a test can announce a size that differs from the body,
        // such as "1000" for 10 bytes, or "-1".
        response.headers.put("Content-Length", length);
        for (String value : disposition) {
            response.headers.put("Content-Disposition", value);
        }
        session.getContentDelegate().onExternalResponse(session, response);
        idle();
        // Throws NoSuchElementException if the response did not start a download.
        MainActivity.GeckoDownload download = activity.activeDownloads.values().iterator().next();
        for (int i = 0; i < 200 && download.status == DownloadManager.STATUS_RUNNING; i++) {
            Thread.sleep(10);
            idle();
        }
        return download;
    }

    /**
     * The saved title and mime must follow the body's content rather than the .bin name and
     * octet-stream header.
     */
    @Test
    public void aDownloadIsSavedUnderItsTypeAndListed() throws Exception {
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13};
        MainActivity.GeckoDownload download = download(gecko(), png, "12");
        assertEquals(DownloadManager.STATUS_SUCCESSFUL, download.status);
        assertEquals("photo.png", download.title);
        assertEquals("image/png", download.mime);
        assertEquals("下载已完成", ShadowToast.getTextOfLatestToast());
        // The media authority shows the file was written through the media content provider, not
        // to a plain path.
        assertEquals("media", Uri.parse(download.localUri).getAuthority());
    }

    /**
     * Returns how many rows the resolver gives for the uri, 0 once the entry is deleted;
     * try-with-resources closes the cursor.
     */
    private static int rows(String uri) {
        try (Cursor rows = RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse(uri), null, null, null, null)) {
            return rows.getCount();
        }
    }

    /**
     * Deleting from the downloads screen must remove both the in-app task and the media entry it
     * wrote.
     */
    @Test
    public void deletingAnInAppTaskDeletesItsEntry() throws Exception {
        MainActivity activity = gecko();
        String entry = download(activity, new byte[]{1, 2, 3}, "3").localUri;
        assertEquals(1, rows(entry));
        activity.switchScreen(Screen.DOWNLOADS);
        // The task is found by the leading text of its row. The long press opens a menu whose
        // second item is delete, and a confirmation dialog follows.
        starting(activity.rootContainer, TextView.class, "photo.bin").performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.activeDownloads.isEmpty());
        assertEquals(0, rows(entry));
    }

    /**
     * A quoted Content-Disposition filename, space included, becomes both the start toast text and
     * the title, overriding photo.bin from the URL.
     */
    @Test
    public void theFileHasTheAnnouncedName() throws Exception {
        MainActivity.GeckoDownload download = download(gecko(), new byte[3], "3", "attachment; filename=\"Q3 report.bin\"");
        assertTrue(ShadowToast.showedToast("开始下载：Q3 report.bin"));
        assertEquals("Q3 report.bin", download.title);
    }

    /**
     * Content-Length 1000 with a 10-byte body counts as incomplete, and "-1" with no bytes as
     * empty. Both end FAILED with their media rows deleted.
     */
    @Test
    public void aShortOrEmptyBodyIsDeletedAndFails() throws Exception {
        MainActivity.GeckoDownload shortOne = download(gecko(), new byte[10], "1000");
        assertEquals(DownloadManager.STATUS_FAILED, shortOne.status);
        assertEquals(0, rows(shortOne.localUri));
        assertEquals("下载为空或不完整，请重试", ShadowToast.getTextOfLatestToast());
        MainActivity.GeckoDownload empty = download(gecko(), new byte[0], "-1");
        assertEquals(DownloadManager.STATUS_FAILED, empty.status);
        assertEquals(0, rows(empty.localUri));
    }

    /**
     * A location change followed by a page stop must update the address bar value (homeUrl) and
     * add the URL to the history screen.
     */
    @Test
    public void aLinkFollowedInGeckoBecomesTheAddressAndHistory() throws Exception {
        MainActivity activity = gecko();
        GeckoSession session = geckoSession(activity);
        session.getNavigationDelegate().onLocationChange(session, "https://example.org/next", List.of(), true);
        session.getProgressDelegate().onPageStop(session, true);
        assertEquals("https://example.org/next", activity.homeUrl);
        activity.switchScreen(Screen.HISTORY);
        assertNotNull(find(activity.rootContainer, "https://example.org/next"));
    }

    /**
     * The bridge extension is installed under its id when the session starts. Asking for a
     * built-in at an asset path with no files rejects with an IOException.
     */
    @Test
    public void thePageBridgeInstallsFromTheAppsAssets() throws Exception {
        WebExtensionController extensions = geckoSession(gecko()).runtime.getWebExtensionController();
        assertEquals("bridge@oww.browser", extensions.installed.id);
        Throwable[] refused = {null};
        // accept gets no success handler; only the failure path is expected.
        extensions.ensureBuiltIn("resource://android/assets/missing/", "x").accept(null, e -> refused[0] = e);
        assertTrue(refused[0] instanceof IOException);
    }

    /**
     * The callback must run whether the storage clear completes or fails, so two calls give runs
     * == 2.
     */
    @Test
    public void clearingSiteDataRunsItsCallbackEitherWay() throws Exception {
        MainActivity activity = start(true);
        activity.getAppPreferences().edit().putString("browser_engine", "gecko").commit();
        GeckoSession session = geckoSession(activity);
        int[] runs = {0};
        MainActivity.GeckoBrowserEngine engine = (MainActivity.GeckoBrowserEngine) activity.engine2;
        engine.clearSiteData("example.org", () -> runs[0]++);
        // Each clearSiteData call is completed from the test through the storage controller's
        // clearResult, first normally and then with an exception.
        session.runtime.getStorageController().clearResult.complete(null);
        engine.clearSiteData("example.org", () -> runs[0]++);
        session.runtime.getStorageController().clearResult.completeExceptionally(new IllegalStateException("busy"));
        assertEquals(2, runs[0]);
        assertEquals("example.org", session.runtime.getStorageController().clearedDomain);
    }

    /**
     * Once the bridge port connects, zoom changes are posted to the page as JSON frames.
     */
    @Test
    public void thePageBridgeCarriesCanvasFramesAndReportsFailure() throws Exception {
        MainActivity activity = start(true);
        activity.getAppPreferences().edit().putString("browser_engine", "gecko").commit();
        GeckoSession session = geckoSession(activity);
        MainActivity.GeckoBrowserEngine engine = (MainActivity.GeckoBrowserEngine) activity.engine2;
        WebExtension.Port port = new WebExtension.Port();
        session.getWebExtensionController().messageDelegate.onConnect(port);
        // zoomTo(200, 10f, -5f) must post scale 2.0, so 200 is read as a percentage, and y -5.0 is
        // carried unchanged; the newest posted frame is checked.
        activity.activeView.zoomTo(200, 10f, -5f);
        idle();
        JSONObject frame = port.posted.get(port.posted.size() - 1);
        assertEquals(2.0, frame.getDouble("scale"), 0.0);
        assertEquals(-5.0, frame.getDouble("y"), 0.0);
        // With the extension controller set to fail, running engine action 3 must show the
        // page-feature failure toast.
        session.runtime.getWebExtensionController().failure = new IllegalStateException("no bridge");
        new EngineActionRunnable(engine, 3).run();
        idle();
        // The failure is cleared before the assertion so it does not reach later use of this
        // runtime.
        session.runtime.getWebExtensionController().failure = null;
        assertEquals("内嵌内核页面功能初始化失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A saved shortcut shows as a tile while there is no address; clicking it by a partial label
     * loads its URL in the Gecko session.
     */
    @Test
    public void geckoShowsTheTileHomeUntilThereIsAnAddress() throws Exception {
        MainActivity activity = gecko();
        activity.getAppPreferences().edit().putString("shortcuts", "[{\"name\":\"示例网站\",\"url\":\"https://example.org/\"}]").commit();
        activity.switchScreen(Screen.BROWSER);
        click(activity.rootContainer, "示例");
        assertEquals("https://example.org/", ((MainActivity.GeckoBrowserEngine) activity.engine2).session.uri);
    }

    /**
     * Moving through history uses the session's own back and forward, which are only taken after
     * the matching onCanGoBack or onCanGoForward callback.
     */
    @Test
    public void backThenForwardMoveInTheSession() throws Exception {
        MainActivity activity = gecko();
        GeckoSession session = geckoSession(activity);
        activity.openUrl("https://example.org/next");
        session.getNavigationDelegate().onCanGoBack(session, true);
        activity.switchScreen(Screen.HISTORY);
        // Going back from the history screen also returns to the browser screen.
        activity.navigateHistory(-1);
        assertEquals(Screen.BROWSER, activity.currentPage);
        assertEquals("https://example.org/", session.uri);
        session.getNavigationDelegate().onCanGoForward(session, true);
        activity.navigateHistory(1);
        assertEquals("https://example.org/next", session.uri);
    }

    /**
     * The action listener with code 18 must switch both the user agent and the viewport of the
     * session to desktop.
     */
    @Test
    public void desktopModeSetsTheSessionsModes() throws Exception {
        MainActivity activity = gecko();
        GeckoSession session = geckoSession(activity);
        new ActionClickListener4(activity, 18).onClick(null);
        idle();
        assertEquals(GeckoSessionSettings.USER_AGENT_MODE_DESKTOP, session.getSettings().getUserAgentMode());
        assertEquals(GeckoSessionSettings.VIEWPORT_MODE_DESKTOP, session.getSettings().getViewportMode());
    }

    /**
     * A page start must drop media detected on the previous page, so the resources screen shows
     * its empty message.
     */
    @Test
    public void aNewPageListsNoOldMedia() throws Exception {
        MainActivity activity = gecko();
        GeckoSession session = geckoSession(activity);
        activity.detectedMedia.add(new RequestHeaders("https://example.org/a.mp4", "", "", "", ""));
        session.getProgressDelegate().onPageStart(session, "https://example.org/next");
        activity.switchScreen(Screen.RESOURCES);
        assertNotNull(find(activity.rootContainer, "当前网页没有检测到媒体资源"));
    }
}
