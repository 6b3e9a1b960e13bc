/*
 * Routes async results back to the auth and main screens. As a ResultHandler, invoke takes a
 * session-refresh result for an AuthActivity: it reports success, reacts to a replaced session by
 * clearing the stored session and prompting a new sign-in, and schedules the next check while
 * keepAlive holds. As an ApiCallback, onResponse uses kind to pick between a membership reply (0)
 * and a cloud-sync toggle reply (any other value) on a MainActivity. On those paths, enabled means
 * showing a success status, allowing a follow-up sync, or the requested sync state.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.SystemClock;

import com.cyvevel.oww.browser.MainActivity;
import com.cyvevel.oww.browser.auth.AuthActivity;

import org.json.JSONObject;

public final class AuthResultCallback implements ApiCallback, ResultHandler {
    public final int kind;
    public final Activity activity;
    public final boolean enabled;

    public AuthResultCallback(Activity activity, boolean enabled, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public Object invoke(Object obj) {
        int requestCode = AuthActivity.requestCode;
        CallResult callResult = (CallResult) obj;
        AuthActivity authActivity = (AuthActivity) this.activity;
        Object value = callResult.value;
        // A non-failure value is the refreshed account; the status message appears only when
        // enabled is set and the home screen is showing.
        if (!(value instanceof CallFailure)) {
            AccountState profile = (AccountState) value;
            if (this.enabled && authActivity.screen == AuthScreen.HOME) {
                authActivity.showStatus("登录状态有效，账号资料已刷新。");
            }
        }
        Throwable error = CallResult.exceptionOf(value);
        if (error != null) {
            AuthException serverException = error instanceof AuthException ? (AuthException) error : null;
            // Only a server error with code session_replaced takes this branch; other errors and
            // throwables that are not AuthException go to the else branch.
            if (AbstractBase.areEqual(serverException != null ? serverException.code : null, "session_replaced")) {
                if (!authActivity.isFinishing() && !authActivity.isDestroyed()) {
                    AuthManager authManager = authActivity.repository;
                    // The stored session is cleared before the dialog is shown. The dialog is not
                    // cancelable, so it closes only through one of its two buttons.
                    if (authManager != null) {
                        ((SessionStore) authManager.store).clear();
                        new AlertDialog.Builder(authActivity).setTitle("账号已在另一台设备登录").setMessage("本设备已自动退出。平台明确禁止共享账号；如非本人操作，请重新登录并检查账号安全。不同 ACME 应用不受影响。").setCancelable(false).setPositiveButton("一键登录", new AuthDialogClickListener(authActivity, 2)).setNegativeButton("稍后", new AuthDialogClickListener(authActivity, 3)).show();
                    } else {
                        // repository must be initialized before this callback runs.
                        AbstractBase.throwLateinit("repository");
                        throw null;
                    }
                }
            } else {
                AuthManager authManager2 = authActivity.repository;
                if (authManager2 == null) {
                    AbstractBase.throwLateinit("repository");
                    throw null;
                } else if (((SessionStore) authManager2.store).currentSession() == null) {
                    authActivity.showStatus(AuthActivity.describeError(error));
                }
            }
        }
        boolean z = authActivity.keepAlive;
        Handler handler = authActivity.handler;
        if (z) {
            AuthManager authManager3 = authActivity.repository;
            if (authManager3 != null) {
                if (((SessionStore) authManager3.store).currentSession() != null) {
                    // Check the session again in five minutes
                    Object obj3 = AuthActivity.REFRESH_TOKEN;
                    // Removing callbacks posted with the same token first leaves at most one
                    // pending check for it, even when results arrive repeatedly.
                    handler.removeCallbacksAndMessages(obj3);
                    handler.postAtTime(new ActivityTask(authActivity, 1), obj3, SystemClock.uptimeMillis() + 300000);
                } else {
                    // With no session left, or with keepAlive off below, refreshScheduled is
                    // cleared and no new check is posted.
                    authActivity.refreshScheduled = false;
                }
            } else {
                AbstractBase.throwLateinit("repository");
                throw null;
            }
        } else {
            authActivity.refreshScheduled = false;
        }
        return ProtectedPayloads.variantTwelve;
    }

    @Override
    public void onResponse(JSONObject jSONObject, ApiError apiError) {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.activity;
                boolean z = this.enabled;
                Screen pageType = Screen.PRO;
                // Cleared on every reply, before the activity lifetime check.
                mainActivity.bridgeRequested = false;
                if (!mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                    if (apiError != null) {
                        // Background errors show only while the PRO page is visible; other errors
                        // always show.
                        if (!apiError.background || mainActivity.currentPage == pageType) {
                            mainActivity.showToast((String) apiError.message);
                            return;
                        }
                        return;
                    }
                    mainActivity.updateMembership(jSONObject);
                    mainActivity.syncEngineWithPro();
                    mainActivity.cachedHomeKey = null;
                    mainActivity.cachedConsoleKey = null;
                    Screen pageType2 = mainActivity.currentPage;
                    Screen pageType3 = Screen.BROWSER;
                    // On the browser page with no engine2 yet, the container is emptied and the
                    // web view rebuilt.
                    if (pageType2 == pageType3 && mainActivity.engine2 == null) {
                        mainActivity.rootContainer.removeAllViews();
                        mainActivity.refreshWebView();
                    }
                    if (mainActivity.isProActive() && mainActivity.engine2 != null && mainActivity.activeView != null) {
                        mainActivity.statusMessage = "";
                        // A reload happens only when applySiteOverrides returns true for homeUrl
                        // and the browser page is showing.
                        if (mainActivity.applySiteOverrides(mainActivity.homeUrl) && mainActivity.currentPage == pageType3) {
                            mainActivity.engine2.reload();
                        }
                    }
                    if (mainActivity.currentPage == pageType) {
                        mainActivity.switchScreen(pageType);
                    }
                    // A follow-up sync needs enabled, an active pro state, sync_enabled in the
                    // remote config (true when missing), and the incognito preference off.
                    if (z && mainActivity.isProActive() && mainActivity.remoteConfig.optBoolean("sync_enabled", true) && !mainActivity.getAppPreferences().getBoolean("incognito", false)) {
                        // Negative revisions count as 0. A newer remote revision, for example 5
                        // against a local 3, runs syncToCloud(true, false).
                        long max = Math.max(0L, mainActivity.remoteConfig.optLong("revision", 0L));
                        if (max > Math.max(0L, mainActivity.getBrowserPrefs().getLong("revision", 0L))) {
                            mainActivity.syncToCloud(true, false);
                            return;
                        }
                        String sha256Hex = MainActivity.sha256Hex(mainActivity.exportData());
                        // If the remote revision is not newer, syncToCloud(false, false) runs when
                        // the remote revision is 0 or the export's hash differs from the stored
                        // fingerprint. A matching fingerprint with a non-zero revision does
                        // nothing.
                        if (max == 0 || !sha256Hex.equals(mainActivity.getBrowserPrefs().getString("fingerprint", ""))) {
                            mainActivity.syncToCloud(false, false);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                MainActivity mainActivity2 = (MainActivity) this.activity;
                boolean z2 = this.enabled;
                mainActivity2.bridgeRequested = false;
                if (apiError != null) {
                    mainActivity2.showToast((String) apiError.message);
                    return;
                }
                // The local config copy is updated only when it exists; an exception from put is
                // ignored and the steps below still run.
                try {
                    JSONObject jSONObject2 = mainActivity2.remoteConfig;
                    if (jSONObject2 != null) {
                        jSONObject2.put("sync_enabled", z2);
                    }
                } catch (Exception unused) {
                }
                mainActivity2.updateSyncEnabled();
                mainActivity2.showToast(z2 ? "云同步已开启" : "云同步已关闭");
                if (mainActivity2.currentPage == Screen.PRO) {
                    mainActivity2.switchScreen(Screen.PRO);
                }
                // Turning sync on triggers an immediate syncToCloud(false, false); turning it off
                // does nothing further.
                if (z2) {
                    mainActivity2.syncToCloud(false, false);
                    return;
                }
                return;
        }
    }
}
