/*
 * Chrome client for the browser's MainActivity. It creates popup windows as new WebViews that copy
 * key settings from the host engine's WebView, and destroys closed popups other than the host
 * view. Before a popup is handed over through the WebViewTransport message, the opener's URL may
 * be recorded as the activity's gameReturnUrl. Fullscreen video works through MainActivity fields:
 * onShowCustomView fills customView, customViewCallback and fullscreenContainer, and
 * onHideCustomView hands the teardown to exitFullscreen.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.cyvevel.oww.browser.MainActivity;

public final class BrowserChromeClient extends WebChromeClient {
    public final MainActivity activity;
    public final SystemWebEngine host;

    public BrowserChromeClient(MainActivity mainActivity, SystemWebEngine systemWebEngine) {
        this.activity = mainActivity;
        this.host = systemWebEngine;
    }

    @Override // android.webkit.WebChromeClient
    public final void onCloseWindow(WebView webView) {
        SystemWebEngine systemWebEngine = this.host;
        // The host engine's own WebView is never destroyed here; only popups are.
        if (webView != null && webView != systemWebEngine.webView) {
            webView.destroy();
        }
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
        // Popups are allowed only for a user gesture or when the opener is on a Y4399 URL;
        // returning false refuses the window.
        if (!isUserGesture && !MainActivity.isY4399Url(webView.getUrl())) {
            return false;
        }
        Object transport = message.obj;
        // The new WebView must be placed in the transport carried by message.obj, so without one
        // no window can be created.
        if (!(transport instanceof WebView.WebViewTransport)) {
            return false;
        }
        // The opener URL becomes gameReturnUrl unless it is empty or a game page. In that
        // case homeUrl is used if it passes the same checks.
        if (MainActivity.isY4399Url(webView.getUrl())) {
            String url = webView.getUrl();
            if (!TextUtils.isEmpty(url) && !MainActivity.isY4399GamePage(url)) {
                this.activity.gameReturnUrl = url;
            } else if (MainActivity.isY4399Url(this.activity.homeUrl) && !MainActivity.isY4399GamePage(this.activity.homeUrl)) {
                MainActivity mainActivity = this.activity;
                mainActivity.gameReturnUrl = mainActivity.homeUrl;
            }
        }
        WebView hostView = this.host.webView;
        WebView popupView = new WebView(this.activity);
        WebSettings settings = popupView.getSettings();
        // JavaScript, the media gesture requirement and the user agent are copied from the host
        // view, so the popup behaves like the main page.
        settings.setJavaScriptEnabled(hostView.getSettings().getJavaScriptEnabled());
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setMediaPlaybackRequiresUserGesture(hostView.getSettings().getMediaPlaybackRequiresUserGesture());
        settings.setUserAgentString(hostView.getSettings().getUserAgentString());
        // In incognito mode the cache mode is 2 (LOAD_NO_CACHE); otherwise it is -1
        // (LOAD_DEFAULT).
        settings.setCacheMode(this.activity.getAppPreferences().getBoolean("incognito", false) ? 2 : -1);
        settings.setOffscreenPreRaster(true);
        // 1 is MIXED_CONTENT_NEVER_ALLOW, as in the main view: a secure page loads no plain content.
        settings.setMixedContentMode(1);
        // Third-party cookies are turned on per WebView, so the new popup needs its own call.
        CookieManager.getInstance().setAcceptThirdPartyCookies(popupView, true);
        popupView.setFocusable(true);
        popupView.setFocusableInTouchMode(true);
        // Renderer priority 2 is RENDERER_PRIORITY_IMPORTANT. The true argument lowers it again
        // while the popup is not visible.
        popupView.setRendererPriorityPolicy(2, true);
        popupView.setWebViewClient(new PopupWebViewClient(this));
        ((WebView.WebViewTransport) message.obj).setWebView(popupView);
        // Sending the message delivers the transport back to the opener's WebView, which then
        // loads the new window into popupView. Returning true confirms that a window was created.
        message.sendToTarget();
        return true;
    }

    @Override // android.webkit.WebChromeClient
    public final void onHideCustomView() {
        this.activity.exitFullscreen();
    }

    @Override // android.webkit.WebChromeClient
    public final void onProgressChanged(WebView webView, int newProgress) {
    }

    @Override // android.webkit.WebChromeClient
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        // With no view to show, the callback is told at once that the custom view is hidden, so
        // the page does not wait for fullscreen.
        if (view == null) {
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                return;
            }
            return;
        }
        MainActivity mainActivity = this.activity;
        // Only one custom view is shown at a time, so a second request is rejected through its own
        // callback.
        if (mainActivity.customView != null) {
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                return;
            }
            return;
        }
        mainActivity.customView = view;
        mainActivity.customViewCallback = customViewCallback;
        mainActivity.fullscreenContainer = new FrameLayout(mainActivity);
        // -16777216 is opaque black (0xFF000000), the backdrop behind the video.
        mainActivity.fullscreenContainer.setBackgroundColor(-16777216);
        // 5894 combines the View system UI flags for stable layout, hidden navigation, fullscreen
        // and immersive sticky mode.
        mainActivity.fullscreenContainer.setSystemUiVisibility(5894);
        // addView fails if the view still has a parent, so it is detached from any earlier
        // container first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mainActivity.fullscreenContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        View decorView = mainActivity.getWindow().getDecorView();
        // Adding to the decor view lets the container cover the whole window. If the decor view is
        // not a FrameLayout, contentContainer is used instead.
        if (decorView instanceof FrameLayout) {
            ((FrameLayout) decorView).addView(mainActivity.fullscreenContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            mainActivity.contentContainer.addView(mainActivity.fullscreenContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        View hiddenView = mainActivity.fullscreenContainer2;
        if (hiddenView != null) {
            hiddenView.setVisibility(View.GONE);
        }
        // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, which keeps the screen on while
        // the custom view is showing.
        mainActivity.getWindow().addFlags(128);
    }
}
