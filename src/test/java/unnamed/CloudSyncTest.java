/*
 * Drives the browser's main activity under Robolectric against a CloudServer on loopback, covering
 * settings sync, cloud backup deletion and the purchase flow. setUp points the app at the server,
 * registers user u through CloudApi and saves the returned tokens as a session, so every test
 * begins signed in. account is the server's record for that user, which tests change directly and
 * read back to see what the app sent. Replies are answered on other threads and land on the main
 * looper, so each action is followed by settle() before anything is asserted.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvevel.oww.browser.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.CloudServer;

/** Settings sync, cloud backup delete and the purchase against the replacement server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {
    private CloudServer server;
    private CloudServer.Account account;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Runs before SessionStore saves anything.
        TestKeyStore.install();
        server = new CloudServer(0);
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the server address and both privacy flags are stored
        // before the activity is built.
        app.getSharedPreferences("app", 0).edit().putString("server_url", server.url()).putBoolean("privacy_agreed", true)
                .putBoolean("privacy_update_v2", true).commit();
        JSONObject tokens = new CloudApi(app).call(CloudServer.REGISTER, new JSONObject().put("username", "u").put("password", "p").put("password_confirm", "p"));
        // Both expiry fields are Long.MAX_VALUE / 2000, far beyond any current clock reading in
        // seconds or milliseconds.
        new SessionStore(app).save(new Session(tokens.getString("access_token"), tokens.getString("refresh_token"),
                tokens.getString("session_id"), Long.MAX_VALUE / 2000, Long.MAX_VALUE / 2000, new UserInfo(1, "u", "")));
        account = server.accounts.get("u");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.accountVerified = true;
        settle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until the app's requests are answered. */
    private void settle() throws Exception {
        // Forty rounds of a 25 ms sleep plus an idle of the main looper give server replies about
        // a second of real time to arrive and have their callbacks run.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    private void membership() throws Exception {
        // Sends the bridge status so the app refreshes membership after a test has changed
        // account.pro.
        activity.sendBridgeStatus(false);
        settle();
    }

    @Test
    public void deviceChangeIsPushedAndServerChangeIsPulledKeepingTheDevicesOwn() throws Exception {
        account.pro = true;
        membership();
        activity.syncToCloud(false, true);
        settle();
        // The forced first sync uploads the settings as revision 1.
        assertEquals(1, account.revision);
        activity.getAppPreferences().edit().putInt("reader_font_size", 22).commit();
        activity.syncToCloud(false, false);
        settle();
        assertEquals(22, account.values.getInt("reader_font_size"));
        // A local change is pushed and raises the server revision to 2.
        assertEquals(2, account.revision);
        // The server now holds revision 3 with a new search engine and a font size of 30, while
        // the device has its own unsynced font size of 24.
        account.values.put("search_engine", 2).put("reader_font_size", 30);
        account.revision = 3;
        activity.getAppPreferences().edit().putInt("reader_font_size", 24).commit();
        activity.syncToCloud(false, false);
        settle();
        assertEquals(2, activity.getAppPreferences().getInt("search_engine", 0));
        assertEquals(24, activity.getAppPreferences().getInt("reader_font_size", 0));
        // The pull takes the server's search engine, but the font size keeps the device's pending
        // 24 and pushes it back.
        assertEquals(24, account.values.getInt("reader_font_size"));
    }

    @Test
    public void stalePushMergesFirstAndDeletingTheBackupClearsIt() throws Exception {
        account.pro = true;
        membership();
        activity.syncToCloud(false, true);
        settle();
        // Setting the local revision back to 0 makes the next push stale against the server's
        // revision.
        activity.getBrowserPrefs().edit().putLong("revision", 0).commit();
        activity.getAppPreferences().edit().putBoolean("light_theme", true).commit();
        activity.syncToCloud(false, false);
        settle();
        // The stale push is merged first, so the light theme still reaches the server.
        assertTrue(account.values.getBoolean("light_theme"));
        activity.deleteCloudBackup();
        settle();
        assertEquals(null, account.values);
        assertEquals(account.revision, activity.getBrowserPrefs().getLong("revision", -1));
        // Deleting the backup clears the server values, copies the server revision locally and
        // removes the stored fingerprint.
        assertFalse(activity.getBrowserPrefs().contains("fingerprint"));
        activity.syncToCloud(false, true);
        settle();
        // A forced sync after deletion uploads the local settings again.
        assertTrue(account.values.getBoolean("light_theme"));
    }

    @Test
    public void proMemberRestartsOnGeckoAndSyncSwitchedOffPushesNothing() throws Exception {
        account.pro = true;
        activity.getAppPreferences().edit().putString("browser_engine", "gecko").commit();
        // The activity is rebuilt after the engine setting is written, so the new instance starts
        // on the stored engine.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals("gecko", activity.getBrowserEngine());
        // The rebuilt activity reached revision 1 on its own, with no explicit syncToCloud call.
        assertEquals(1, account.revision);
        activity.switchScreen(Screen.PRO);
        // Clicks the control labelled to turn cloud sync off.
        Ui.click(activity.rootContainer, "关闭云同步");
        settle();
        activity.getAppPreferences().edit().putInt("reader_font_size", 22).commit();
        activity.scheduleSync();
        activity.syncToCloud(false, true);
        settle();
        // With sync switched off, neither scheduleSync nor a forced sync pushes the change, so the
        // revision stays at 1.
        assertEquals(1, account.revision);
        Ui.click(activity.rootContainer, "开启云同步");
        settle();
        // Turning sync back on pushes the change made while it was off.
        assertEquals(22, account.values.getInt("reader_font_size"));
    }

    @Test
    public void bookmarksAndSiteRulesReachASecondDevice() throws Exception {
        account.pro = true;
        membership();
        activity.addHistoryEntry("bookmarks", "One", "https://one.example/", 200);
        activity.getAppPreferences().edit().putString("site_profiles", "{\"one.example\":{\"zoom_percent\":80}}").commit();
        settle();
        // The syncer is closed and the local bookmarks, site profiles and browser prefs are wiped,
        // so the rebuilt activity starts like a second device with nothing stored locally.
        activity.settingsSyncer.closed = true;
        activity.getAppPreferences().edit().remove("bookmarks").remove("site_profiles").commit();
        activity.getBrowserPrefs().edit().clear().commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals("One\thttps://one.example/", activity.loadStringList("bookmarks").get(0));
        // Both the bookmark and the site rule come back from the server after the rebuild.
        assertEquals(80, activity.migrateSiteProfiles().getJSONObject("one.example").getInt("zoom_percent"));
    }

    @Test
    public void syncNeedsPro() throws Exception {
        membership();
        activity.getAppPreferences().edit().putInt("reader_font_size", 22).commit();
        activity.syncToCloud(false, true);
        settle();
        // Without a pro account nothing is pushed, even when the sync is forced.
        assertEquals(0, account.revision);
    }

    @Test
    public void purchaseShowsQrAndStaysUnpaidUntilATestPaysIt() throws Exception {
        activity.startPurchase("wxpay");
        settle();
        assertEquals(Screen.PRO_PURCHASE, activity.currentPage);
        String orderNo = activity.paymentOrderNo;
        assertTrue(activity.paymentTarget.endsWith("/pay/wxpay/" + orderNo));
        // A delay of 0 runs the pro check right away; with the order still unpaid, pro stays
        // inactive.
        activity.scheduleProCheck(0);
        settle();
        assertFalse(activity.isProActive());
        // The test marks the order paid and its account pro on the server side, as a completed
        // payment would.
        server.orders.get(orderNo).paid = true;
        server.orders.get(orderNo).account.pro = true;
        activity.scheduleProCheck(0);
        settle();
        assertTrue(activity.isProActive());
        // Once pro is active, the app moves from the purchase page to the pro page.
        assertEquals(Screen.PRO, activity.currentPage);
        account.pro = false;
        membership();
        // Clearing pro on the server and refreshing membership turns pro off on the device.
        assertFalse(activity.isProActive());
    }

    @Test
    public void expiredOrderShowsItsMessage() throws Exception {
        // An order lifetime of 0 seconds makes the order expire before the first check.
        server.orderSeconds = 0;
        activity.startPurchase("alipay");
        settle();
        activity.scheduleProCheck(0);
        settle();
        // The expected text is the expired-order message, which tells the user to place the order
        // again.
        assertEquals("订单已过期，请重新下单", activity.purchaseMessage);
        assertFalse(activity.isProActive());
    }
}
