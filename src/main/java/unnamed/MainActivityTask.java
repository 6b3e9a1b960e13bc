/*
 * One Runnable class that carries out one of several MainActivity operations, chosen by the action
 * code given at construction. Codes 0 to 11 each have a case and any other code hides the
 * keyboard. Each case reads and writes MainActivity fields directly. Case 8 tracks network state
 * between runs through lastNetworkAvailable and lastNetworkType. Case 7 and case 9 clear or drain
 * the pending sync task and the set of changed setting keys before acting on them.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.cyvevel.oww.browser.MainActivity;

import java.util.HashSet;

import org.json.JSONObject;

public final class MainActivityTask implements Runnable {
    public final int action;
    public final MainActivity activity;

    public MainActivityTask(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        // PRO is the screen that cases 4 and 11 switch to or refresh.
        Screen pageType = Screen.PRO;
        ConnectivityManager connectivityManager = null;
        MainActivity mainActivity = this.activity;
        switch (action) {
            case 0:
                // The web view is rebuilt only while the browser screen shows, no return home is
                // pending, no engine exists and the activity is still alive.
                if (mainActivity.currentPage == Screen.BROWSER && !mainActivity.backToHomePending && mainActivity.engine2 == null && !mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                    mainActivity.rootContainer.removeAllViews();
                    mainActivity.refreshWebView();
                    return;
                }
                return;
            case 1: {
                mainActivity.checkPrivacyConsent();
                return;
            }
            case 2: {
                mainActivity.showToast("浏览数据已清除");
                mainActivity.scheduleSync();
                // Rebuilding an open settings screen makes it show the cleared state.
                if (mainActivity.currentPage == Screen.SETTINGS) {
                    mainActivity.switchScreen(Screen.SETTINGS);
                    return;
                }
                return;
            }
            case 3:
                mainActivity.isFullscreen = false;
                return;
            case 4:
                // Once Pro is active, the purchase screen is replaced by the Pro screen.
                if (mainActivity.currentPage == Screen.PRO_PURCHASE && mainActivity.isProActive()) {
                    mainActivity.resetDownloadState();
                    // drop every queued entry for the purchase page
                    while (mainActivity.closedTabs.remove(Screen.PRO_PURCHASE)) {
                    }
                    // dispatching is true only while the screen switches, and the finally block
                    // resets it even if switchScreen throws.
                    mainActivity.dispatching = true;
                    try {
                        mainActivity.switchScreen(pageType);
                    } finally {
                        mainActivity.dispatching = false;
                    }
                    mainActivity.scheduleSync();
                }
                return;
            case 5:
                MainActivity.positionBall(mainActivity);
                return;
            case 6: {
                mainActivity.hideStatus();
                return;
            }
            case 7:
                // Clearing syncTask lets a new sync be scheduled. While bridgeRequested is set,
                // the sync is scheduled again instead of running now.
                mainActivity.syncTask = null;
                if (mainActivity.bridgeRequested) {
                    mainActivity.scheduleSync();
                    return;
                }
                mainActivity.saveCurrentSiteProfile(false);
                mainActivity.syncToCloud(false, false);
                return;
            case 8:
                // The retry slot is cleared first so this check can schedule the next one.
                mainActivity.networkRetryTask = null;
                boolean isNetworkAvailable = mainActivity.isNetworkAvailable();
                String networkType = "";
                if (isNetworkAvailable) {
                    ConnectivityManager cachedManager = mainActivity.connectivityManager;
                    // The cached ConnectivityManager is used when set; otherwise the system
                    // service is looked up, without storing it back.
                    connectivityManager = cachedManager == null ? (ConnectivityManager) mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE) : cachedManager;
                    String typeLabel = "网络";
                    if (connectivityManager != null) {
                        Network activeNetwork = connectivityManager.getActiveNetwork();
                        NetworkCapabilities networkCapabilities = activeNetwork != null ? connectivityManager.getNetworkCapabilities(activeNetwork) : null;
                        if (networkCapabilities != null) {
                            // Transports are checked in order Wi-Fi, cellular, ethernet; any other
                            // transport keeps the generic network label.
                            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                                typeLabel = "Wi-Fi";
                            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                                typeLabel = "移动网络";
                            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                                typeLabel = "有线网络";
                            }
                        }
                    }
                    networkType = typeLabel;
                }
                // The previous state is read before it is overwritten. lastNetworkAvailable is
                // three-state: null means no earlier check, FALSE means offline, TRUE means
                // online.
                Boolean wasAvailable = mainActivity.lastNetworkAvailable;
                String previousType = mainActivity.lastNetworkType;
                mainActivity.lastNetworkAvailable = Boolean.valueOf(isNetworkAvailable);
                mainActivity.lastNetworkType = networkType;
                BrowserEngine engine = mainActivity.engine2;
                // Passing availability to the engine's WebView updates the page's online state. A
                // RuntimeException from the view is ignored so the status logic below still runs.
                if (engine != null && (engine.view() instanceof WebView)) {
                    try {
                        ((WebView) mainActivity.engine2.view()).setNetworkAvailable(isNetworkAvailable);
                    } catch (RuntimeException ignored) {
                    }
                }
                // Offline: a status message with no time limit (0L), shown on every run until the
                // network returns.
                if (!isNetworkAvailable) {
                    mainActivity.showStatus(0L, "网络已断开，请检查连接", true);
                    return;
                }
                // Only the change from offline to online shows the restored message for 2600 ms.
                // If the last load failed, a PostedViewTask is posted on the engine view to act on
                // the failed load.
                if (Boolean.FALSE.equals(wasAvailable)) {
                    mainActivity.showStatus(2600L, "网络已恢复 · ".concat(networkType), false);
                    if (mainActivity.loadFailed && (engine = mainActivity.engine2) != null) {
                        engine.view().post(new PostedViewTask(mainActivity, engine, 0));
                        return;
                    }
                    return;
                }
                // Online on both checks with a different type reports a switch. For example,
                // "Wi-Fi" then "移动网络" shows the switch text for 2200 ms. An empty earlier type is
                // ignored.
                if (Boolean.TRUE.equals(wasAvailable) && !TextUtils.isEmpty(previousType) && !previousType.equals(networkType)) {
                    mainActivity.showStatus(2200L, "已切换至 ".concat(networkType), false);
                    return;
                } else {
                    // The first check (null earlier state) that finds the network online hides any
                    // status.
                    if (wasAvailable == null) {
                        mainActivity.hideStatus();
                        return;
                    }
                    return;
                }
            case 9:
                HashSet origins = mainActivity.changedPreferenceKeys;
                if (mainActivity.isFinishing() || mainActivity.isDestroyed()) {
                    return;
                }
                View currentFocus = mainActivity.getCurrentFocus();
                boolean canApply;
                // While an EditText or an editable WebView has focus, changes are not applied, and
                // the pending keys stay for a later run.
                if ((currentFocus instanceof EditText) || ((currentFocus instanceof WebView) && currentFocus.onCheckIsTextEditor())) {
                    canApply = false;
                } else {
                    canApply = true;
                }
                if (!canApply || origins.isEmpty()) {
                    return;
                }
                // The keys are copied and then cleared, so keys added while applySettingChanges
                // runs go into the next batch.
                HashSet snapshot = new HashSet(origins);
                origins.clear();
                mainActivity.applySettingChanges(snapshot);
                return;
            case 10:
                MainActivity.refreshNavigator(mainActivity);
                return;
            case 11: {
                int black = MainActivity.colorBlack;
                try {
                    // The remote config is marked as not Pro and its upgrade quote is removed;
                    // JSON errors are ignored so the downgrade continues.
                    JSONObject config = mainActivity.remoteConfig;
                    if (config != null) {
                        config.put("pro", false);
                        mainActivity.remoteConfig.remove("upgrade_quote");
                    }
                } catch (Exception ignored) {
                }
                mainActivity.syncEngineWithPro();
                // Clearing the cached keys makes the home and console content be rebuilt for the
                // non-Pro state.
                mainActivity.cachedHomeKey = null;
                mainActivity.cachedConsoleKey = null;
                // The Pro screen is only redrawn when it is the current page and the activity is
                // alive.
                if (mainActivity.currentPage != pageType || mainActivity.isFinishing() || mainActivity.isDestroyed()) {
                    return;
                }
                mainActivity.switchScreen(pageType);
                return;
            }
            default: {
                mainActivity.hideKeyboard(mainActivity.getCurrentFocus());
                return;
            }
        }
    }
}
