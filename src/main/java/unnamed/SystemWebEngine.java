/*
 * Builds and configures one InputAwareWebView, then forwards the BrowserEngine calls to it. The
 * constructor turns on JavaScript, DOM storage, multiple windows, wide viewport and pinch zoom,
 * chooses the cache mode from the incognito preference, saves the default user agent, accepts
 * third-party cookies and installs the app's clients, JavaScript bridge, long-press handler and
 * download listener. setDesktopMode later switches between that saved agent and a fixed desktop
 * one.
 */
package unnamed;

import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyvevel.oww.browser.MainActivity;

/** The system WebView engine: one InputAwareWebView with the app's clients and the media bridge. */
public final class SystemWebEngine implements BrowserEngine {
    public static final String DESKTOP_USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0 Safari/537.36";
    public final WebView webView;
    /**
     * The WebView's default agent, kept so setDesktopMode can restore it.
     */
    public final String mobileUserAgent;
    public boolean renderProcessGone;

    public SystemWebEngine(MainActivity activity) {
        InputAwareWebView view = new InputAwareWebView(activity, new MainActivityTask(activity, 12));
        webView = view;
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        // Script can still open windows (multiple windows are on), but not automatically without a
        // user action.
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        // Media waits for a user gesture before it plays.
        settings.setMediaPlaybackRequiresUserGesture(true);
        // The incognito preference (default false) selects LOAD_NO_CACHE, otherwise LOAD_DEFAULT;
        // it is read only here, so a later change does not reach this view.
        settings.setCacheMode(activity.getAppPreferences().getBoolean("incognito", false) ? WebSettings.LOAD_NO_CACHE : WebSettings.LOAD_DEFAULT);
        // Read before any setUserAgentString call, so the saved value is the WebView's own agent
        // and not the desktop string.
        mobileUserAgent = settings.getUserAgentString();
        CookieManager.getInstance().setAcceptThirdPartyCookies(view, true);
        view.setWebViewClient(new BrowserWebViewClient(activity, this));
        view.setWebChromeClient(new BrowserChromeClient(activity, this));
        // Page scripts reach WebJsBridge through the global name __owwMedia.
        view.addJavascriptInterface(new WebJsBridge(activity, view), "__owwMedia");
        view.setOnLongClickListener(new LongClickHandler(activity));
        // Downloads started by a page go to the activity's startWebDownload.
        view.setDownloadListener(activity::startWebDownload);
    }

    @Override
    public String id() {
        return "system";
    }

    @Override
    public View view() {
        return webView;
    }

    @Override
    public boolean isJavaScriptEnabled() {
        return webView.getSettings().getJavaScriptEnabled();
    }

    @Override
    public String storageDescription() {
        // Fixed user-facing label for this engine's site storage.
        return "系统 WebView 网站存储";
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }

    @Override
    public void onPause() {
        webView.onPause();
    }

    @Override
    public void scrollBy(int x, int y) {
        webView.scrollBy(x, y);
    }

    @Override
    public void setDesktopMode(boolean desktop) {
        WebSettings settings = webView.getSettings();
        settings.setUserAgentString(desktop ? DESKTOP_USER_AGENT : mobileUserAgent);
        // Overview mode is set again in both modes, so pages keep fitting the screen width after
        // the switch.
        settings.setLoadWithOverviewMode(true);
    }

    @Override
    public void evaluateJavascript(String script) {
        // No callback is passed, so the script's result is discarded.
        webView.evaluateJavascript(script, null);
    }
}
