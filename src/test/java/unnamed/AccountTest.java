/*
 * Tests for sign-in, session refresh, single-device sessions, sign-out and the server status gate.
 * They run against a CloudServer on a free loopback port whose URL is written into the "app"
 * preferences before each test. MainActivity and AuthActivity are driven by the text or hint of
 * their views. CloudApi and AuthManager are called directly for steps the server or a second
 * device would take, as in the tests below: call 3 with a password confirmation registers, and
 * call 2 signs in. SessionStore is read afterwards to see whether a session survived.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.Ui.first;
import static unnamed.Ui.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvevel.oww.browser.MainActivity;
import com.cyvevel.oww.browser.auth.AuthActivity;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.CloudServer;

/** Sign-in, session and status gate against the replacement server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private CloudServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        // The key store is installed before anything that saves a session. Port 0 lets the system
        // pick a free port.
        TestKeyStore.install();
        server = new CloudServer(0);
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("app", 0).edit().putString("server_url", server.url())
                .putBoolean("privacy_agreed", true).putBoolean("privacy_update_v2", true).commit();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void startWithoutAccountLeadsToSignIn() throws Exception {
        MainActivity main = main();
        // With no stored session, MainActivity starts AuthActivity for a result after its check,
        // so the test waits for it.
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        assertEquals(AuthActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertNotNull(find(main, "请先登录 EXAMPLE 统一账号。"));
    }

    @Test
    public void registerAndSignInLeadIntoApp() throws Exception {
        AuthActivity auth = auth();
        // The link switches the form to register. A matching password confirmation lets
        // registration finish with RESULT_OK and a stored account.
        click(auth, "没有账号？注册");
        fill(auth, "用户名", "ann");
        fill(auth, "密码", "pw1");
        fill(auth, "确认密码", "pw1");
        click(auth, "注册");
        waitFor(auth::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        assertEquals("ann", store().getSignedInAccount().username);
        // Clearing the store forces the second AuthActivity to sign in with the same credentials.
        store().clear();
        AuthActivity again = auth();
        fill(again, "用户名", "ann");
        fill(again, "密码", "pw1");
        click(again, "登录");
        waitFor(again::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
    }

    @Test
    public void wrongPasswordAndEmptyFieldAreRefused() throws Exception {
        signIn("bob", "right");
        store().clear();
        AuthActivity auth = auth();
        fill(auth, "用户名", "bob");
        fill(auth, "密码", "wrong");
        click(auth, "登录");
        waitFor(() -> find(auth, "用户名或密码错误") != null);
        click(auth, "没有账号？注册");
        // Registering with only a username must show the "fill in username and password" error.
        fill(auth, "用户名", "carl");
        click(auth, "注册");
        waitFor(() -> find(auth, "请填写用户名和密码") != null);
    }

    @Test
    public void sessionIsRefreshedBeforeItExpires() throws Exception {
        // Access tokens last 300 seconds. Starting MainActivity must then replace the refresh
        // token before the browser screen is reached.
        server.accessSeconds = 300;
        Session first = signIn("cy", "pw");
        MainActivity main = main();
        waitFor(() -> main.accountVerified && !main.sessionManager.loading);
        assertEquals(Screen.BROWSER, main.currentPage);
        assertNotEquals(first.refreshToken, store().currentSession().refreshToken);
        try {
            // Reusing the replaced refresh token fails with "refresh_reused", and the stored
            // session is wiped as well.
            new AuthManager((Context) app).refreshTokens(first);
            fail();
        } catch (AuthException e) {
            assertEquals("refresh_reused", e.code);
        }
        assertNull(store().currentSession());
    }

    @Test
    public void signInOnSecondDeviceSignsFirstOut() throws Exception {
        signIn("dee", "pw");
        AuthActivity auth = auth();
        // A second sign-in from outside the app plays the part of another device. Afterwards the
        // status check shows the "signed in on another device" dialog and drops the local session.
        new CloudApi(app).call(2, new JSONObject().put("username", "dee").put("password", "pw"));
        click(auth, "检查登录状态");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("账号已在另一台设备登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(store().currentSession());
        signIn("dee", "pw");
        new CloudApi(app).call(2, new JSONObject().put("username", "dee").put("password", "pw"));
        MainActivity main = main();
        // MainActivity reaches the same outcome at startup and shows the auto-signed-out notice.
        waitFor(() -> find(main, "账号已在本应用的另一台设备登录，本设备已自动退出。") != null);
        assertNull(store().currentSession());
    }

    @Test
    public void signOutClearsSession() throws Exception {
        Session session = signIn("eve", "pw");
        AuthActivity auth = auth();
        click(auth, "退出登录");
        waitFor(() -> find(auth, "已安全退出账号。") != null);
        assertNull(store().currentSession());
        try {
            // After sign-out, the old access token is refused with "session_revoked".
            new CloudApi(app).call(7, new JSONObject().put("access_token", session.accessToken));
            fail();
        } catch (AuthException e) {
            assertEquals("session_revoked", e.code);
        }
    }

    @Test
    public void maintenanceAndRequiredUpdateShowTheGate() throws Exception {
        server.status = "maintenance";
        server.statusMessage = "系统维护中";
        MainActivity main = main();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("系统维护中", shadowOf(dialog).getMessage());
        assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        // In maintenance the server message is shown with an exit button. The root container stays
        // empty and the account is never marked verified.
        assertEquals(0, main.rootContainer.getChildCount());
        assertFalse(main.accountVerified);
        server.status = "update_required";
        server.latestVersion = "2.0.0";
        server.updateUrl = "https://update.example/app";
        // The dialog record is reset so the wait below sees the second activity's dialog, not the
        // first one.
        ShadowAlertDialog.reset();
        MainActivity second = main();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前版本 1.0.15 已停止使用，请更新到 2.0.0。", shadowOf(dialog).getMessage());
        assertEquals("打开更新页", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
    }

    @Test
    public void onlySessionEndingCodesWipeAndUnreachableServerIsRetried() throws Exception {
        signIn("fay", "pw");
        AuthManager repository = new AuthManager((Context) app);
        // token_expired must keep the session, while account_blocked must wipe it.
        repository.handleAuthError(new AuthException(401, "token_expired", "", true));
        assertNotNull(store().currentSession());
        repository.handleAuthError(new AuthException(403, "account_blocked", "", false));
        assertNull(store().currentSession());
        signIn("fay", "pw");
        // A server started and stopped at once gives a URL with nothing listening, so MainActivity
        // shows the "service unavailable, will retry" toast.
        CloudServer down = new CloudServer(0);
        down.stop();
        app.getSharedPreferences("app", 0).edit().putString("server_url", down.url()).apply();
        MainActivity main = main();
        waitFor(() -> "云控服务暂时不可用，将自动重试。".equals(ShadowToast.getTextOfLatestToast()));
        app.getSharedPreferences("app", 0).edit().putString("server_url", server.url()).apply();
        // Once the URL points back to the live server, running main-looper tasks due within 10
        // seconds lets the scheduled retry verify the account.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        waitFor(() -> main.accountVerified);
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static AuthActivity auth() {
        return Robolectric.buildActivity(AuthActivity.class).setup().get();
    }

    private SessionStore store() {
        return new SessionStore(app);
    }

    /**
     * Registers only if the server lacks the account. The body is copied before password_confirm
     * is added, so the sign-in call sends username and password alone.
     */
    private Session signIn(String username, String password) throws Exception {
        CloudApi api = new CloudApi(app);
        JSONObject account = new JSONObject().put("username", username).put("password", password);
        if (!server.accounts.containsKey(username)) {
            api.call(3, new JSONObject(account.toString()).put("password_confirm", password));
        }
        return new AuthManager((Context) app).parseSession(api.call(2, account), "");
    }

    private static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * Matches a TextView by text or by hint. "" + getHint() turns a missing hint into "null", so
     * it never matches ordinary text.
     */
    private static View find(View view, String text) {
        return first(view, TextView.class, v -> text.equals(v.getText().toString()) || text.equals("" + v.getHint()));
    }

    /**
     * When the matched label has no click listener, its parent is clicked instead, for labels
     * inside clickable containers.
     */
    private static void click(Activity activity, String text) {
        View view = find(activity, text);
        (view.hasOnClickListeners() ? view : (View) view.getParent()).performClick();
    }

    /**
     * The hint must belong to an EditText, or the cast throws.
     */
    private static void fill(Activity activity, String hint, String value) {
        ((EditText) find(activity, hint)).setText(value);
    }
}
