/*
 * WebViewClient for one browser tab that routes navigations and keeps the activity's page-load
 * state. URL overrides first try the activity's login-redirect handling, then game-page loading,
 * then consume any link whose scheme is not http, https or local, loading its fallback when one
 * exists. onPageStarted increments loadAttempt and posts an 18-second timeout task.
 * onPageFinished, onReceivedError and onReceivedHttpError increment it again and remove that task,
 * so only the current load can time out. The page lifecycle and error callbacks act only while
 * this tab is the activity's engine2, and all state they change lives in activity fields.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvevel.oww.browser.MainActivity;

import java.util.Map;

public final class BrowserWebViewClient extends WebViewClient {
    public final MainActivity activity;
    /**
     * The tab this client serves; callbacks compare it with activity.engine2 to decide whether to
     * touch activity state.
     */
    public final SystemWebEngine tab;

    public BrowserWebViewClient(MainActivity activity, SystemWebEngine tab) {
        this.activity = activity;
        this.tab = tab;
    }

    /**
     * String variant with the same checks as the request variant. Returning false lets the WebView
     * load the URL itself, and a null URL always gets false.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (MainActivity.handleLoginRedirect(activity, tab, view, url)) {
            return true;
        }
        if (MainActivity.isY4399GamePage(url)) {
            activity.loadGamePage(tab, url);
            return true;
        }
        if (url != null && !url.startsWith("https://") && !url.startsWith("http://") && !MainActivity.isLocalScheme(url)) {
            // Unsupported schemes are replaced by their web fallback when one exists
            String fallbackUrl = MainActivity.resolveFallbackUrl(url);
            if (!TextUtils.isEmpty(fallbackUrl)) {
                view.loadUrl(fallbackUrl);
                return true;
            }
            // Links with no fallback are still consumed, so they are never loaded, and the user
            // gets a toast.
            activity.showToast("已拦截不兼容的外部链接");
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // A null request or URL falls through to false, leaving the load to the WebView.
        if (request != null && request.getUrl() != null) {
            String url = request.getUrl().toString();
            if (MainActivity.handleLoginRedirect(activity, tab, view, url)) {
                return true;
            }
            if (MainActivity.isY4399GamePage(url)) {
                activity.loadGamePage(tab, url);
                return true;
            }
            if (!url.startsWith("https://") && !url.startsWith("http://") && !MainActivity.isLocalScheme(url)) {
                // Unsupported schemes are replaced by their web fallback when one exists
                String fallbackUrl = MainActivity.resolveFallbackUrl(url);
                if (!TextUtils.isEmpty(fallbackUrl)) {
                    view.loadUrl(fallbackUrl);
                    return true;
                }
                activity.showToast("已拦截不兼容的外部链接");
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Events from a tab that is not engine2 leave activity state untouched.
        if (tab != activity.engine2) {
            return;
        }
        activity.clearActiveWebView();
        // The polyfill is injected only when JavaScript is enabled for the view.
        if (view != null && view.getSettings().getJavaScriptEnabled()) {
            // Polyfills String.prototype.replaceAll for older WebView versions
            view.evaluateJavascript("(function(){'use strict';try{if(!String.prototype.replaceAll){Object.defineProperty(String.prototype,'replaceAll',{configurable:true,writable:true,value:function(search,replacement){var input=String(this);if(Object.prototype.toString.call(search)==='[object RegExp]'){if(String(search.flags).indexOf('g')<0)throw new TypeError('replaceAll regex must be global');return input.replace(search,replacement);}var needle=String(search);var escaped=needle.replace(/[.*+?^${}()|[\\]\\\\]/g,'\\\\$&');return input.replace(new RegExp(escaped,'g'),replacement);}});}}catch(e){}})();", null);
        }
        activity.navigationId++;
        // The attempt number ties the timeout task to this load. Finish and error both increment
        // loadAttempt, so a later attempt never matches an earlier task's number.
        long attempt = ++activity.loadAttempt;
        // Any earlier timeout task is removed first, so at most one watchdog is pending.
        if (activity.loadTimeout != null) {
            activity.mainHandler.removeCallbacks(activity.loadTimeout);
        }
        // Watchdog for a page load that never finishes
        activity.loadTimeout = new LoadTimeoutTask(this, attempt);
        activity.mainHandler.postDelayed(activity.loadTimeout, 18000L);
        activity.pageLoadFlag = false;
        // homeUrl still holds the previous page here; it is replaced further down.
        String previousUrl = activity.homeUrl;
        // A non-game page left for a game page is remembered as the place to return to.
        if (MainActivity.isY4399GamePage(url) && MainActivity.isY4399Url(previousUrl) && !MainActivity.isY4399GamePage(previousUrl)) {
            activity.gameReturnUrl = previousUrl;
        }
        // Arriving on the home page from a game page stops here when the login-redirect handler
        // claims it.
        if (MainActivity.isY4399HomePage(url) && MainActivity.isY4399GamePage(previousUrl) && MainActivity.handleLoginRedirect(activity, tab, view, url)) {
            return;
        }
        if (MainActivity.isY4399HomePage(url) && !MainActivity.isY4399GamePage(previousUrl)) {
            activity.gameReturnUrl = "";
        }
        if (!MainActivity.isY4399GamePage(url) && !MainActivity.isY4399HomePage(url) && !MainActivity.isY4399GamePage(previousUrl)) {
            activity.gameReturnUrl = "";
        }
        boolean urlChanged = !TextUtils.isEmpty(url) && !TextUtils.equals(previousUrl, url);
        // Once set, scrollToTopPending stays true until onPageFinished or doUpdateVisitedHistory clears
        // it.
        boolean scrollToTop = activity.scrollToTopPending || (!activity.isHomePage && urlChanged);
        activity.scrollToTopPending = scrollToTop;
        // The old site's profile is saved when the host changes, and also when the old host is
        // empty.
        String oldHost = MainActivity.extractHost(previousUrl);
        if (oldHost.isEmpty() || !oldHost.equals(MainActivity.extractHost(url))) {
            activity.saveSiteProfile(previousUrl, true);
        }
        // A null URL keeps the previous homeUrl.
        activity.homeUrl = url == null ? activity.homeUrl : url;
        activity.showAddress();
        // Offscreen pre-rastering is turned off on game paths.
        view.getSettings().setOffscreenPreRaster(!MainActivity.isY4399GamePath(activity.homeUrl));
        // The boolean result decides the stop-and-restart branch below.
        boolean desktopChanged = activity.applySiteOverrides(activity.homeUrl);
        if (scrollToTop) {
            activity.applyViewport(activity.desktopMode, true);
            view.scrollTo(0, 0);
        }
        // When site overrides change the mode, this load is stopped and restarted once. restartedUrl
        // holds the URL so the second start of the same URL passes through and clears it below
        // instead of looping.
        if (desktopChanged && !activity.homeUrl.equals(activity.restartedUrl)) {
            activity.restartedUrl = activity.homeUrl;
            view.stopLoading();
            // Posted to the view's queue, so it runs after stopLoading and after this callback
            // returns.
            view.post(new DeferredAction(this, 19));
            return;
        }
        if (activity.homeUrl.equals(activity.restartedUrl)) {
            activity.restartedUrl = "";
        }
        // A load that goes ahead clears the failure flag and every detected media entry from the
        // previous page.
        activity.loadFailed = false;
        activity.detectedMedia.clear();
        activity.currentMedia = null;
        activity.updateMediaState("", "", false);
        activity.getAppPreferences().getBoolean("incognito", false);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Media sniffing is skipped on game paths; Referer and User-Agent are looked up
        // case-insensitively.
        if (!MainActivity.isY4399GamePath(activity.homeUrl) && request != null && request.getUrl() != null) {
            String candidate = request.getUrl().toString();
            if (MainActivity.isMediaUrl(candidate, "")) {
                Map<String, String> headers = request.getRequestHeaders();
                activity.recordMediaCandidate(candidate, MainActivity.lookupIgnoreCase("Referer", headers), MainActivity.lookupIgnoreCase("User-Agent", headers), "", "");
            }
        }
        // The super result is always returned, so requests are only observed, never replaced.
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (!MainActivity.isY4399GamePath(activity.homeUrl) && MainActivity.isMediaUrl(url, "")) {
            // This variant has no request headers, so homeUrl is passed as the referrer.
            activity.recordMediaCandidate(url, activity.homeUrl, "", "", "");
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (tab != activity.engine2) {
            return;
        }
        // Read before both flags are reset; true only for a pending scroll to the top on a page
        // that is not the home page.
        boolean gameLoaded = activity.scrollToTopPending && !activity.isHomePage;
        activity.scrollToTopPending = false;
        activity.isHomePage = false;
        // Invalidates the attempt number held by the pending timeout task.
        activity.loadAttempt++;
        if (activity.loadTimeout != null) {
            activity.mainHandler.removeCallbacks(activity.loadTimeout);
        }
        activity.loadTimeout = null;
        activity.homeUrl = url == null ? activity.homeUrl : url;
        activity.loadFailed = false;
        // last_url is stored even in incognito; only history is skipped.
        activity.getAppPreferences().edit().putString("last_url", activity.homeUrl).apply();
        String title = view.getTitle() == null ? "" : view.getTitle().trim();
        if (!activity.getAppPreferences().getBoolean("incognito", false)) {
            activity.addHistoryEntry("history", title, activity.homeUrl, 20);
        }
        if (tab != null) {
            // Ensures a viewport meta tag and left-to-right text input
            tab.evaluateJavascript("(function(){var meta=document.querySelector('meta[name=\"viewport\"]');if(!meta){meta=document.createElement('meta');meta.name='viewport';meta.content='width=device-width, initial-scale=1.0, minimum-scale=0.5, maximum-scale=5.0, user-scalable=yes';(document.head||document.documentElement).appendChild(meta);}var style=document.getElementById('__owwInputDirection');if(!style){style=document.createElement('style');style.id='__owwInputDirection';style.textContent='input,textarea,[contenteditable=\"true\"]{direction:ltr!important;text-align:left!important;writing-mode:horizontal-tb!important;unicode-bidi:plaintext!important;}';(document.head||document.documentElement).appendChild(style);}document.addEventListener('focusin',function(e){var n=e.target;if(n&&(n.tagName==='INPUT'||n.tagName==='TEXTAREA'||n.isContentEditable)){try{n.setAttribute('dir','ltr');n.style.direction='ltr';n.style.textAlign='left';}catch(x){}}},true);})();");
        }
        MainActivity.schedulePageMeasure(activity, view, gameLoaded);
        MainActivity.injectMediaScript(view);
        activity.setActiveWebView(view);
        activity.saveCurrentSiteProfile(true);
        activity.getAppPreferences().getBoolean("incognito", false);
        // The help is shown after each finished load until something else sets this preference,
        // which this method never does.
        if (!activity.getAppPreferences().getBoolean("gesture_tutorial_seen_v2", false)) {
            activity.showGestureHelp();
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (tab != activity.engine2) {
            return;
        }
        // onPageStarted already sets homeUrl for a full load, so this acts mainly on URL changes
        // that have no page start.
        if (!TextUtils.isEmpty(url) && !TextUtils.equals(activity.homeUrl, url)) {
            activity.homeUrl = url;
            activity.showAddress();
            // Leaving the home page clears the pending scroll and measures without one.
            if (activity.isHomePage) {
                activity.isHomePage = false;
                activity.scrollToTopPending = false;
                activity.navigationId++;
                MainActivity.schedulePageMeasure(activity, view, false);
            } else if (!isReload) {
                activity.scrollToTopPending = true;
                activity.navigationId++;
                activity.applyViewport(activity.desktopMode, true);
                MainActivity.schedulePageMeasure(activity, view, true);
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // A null request counts as main frame; subresource errors and other tabs are ignored.
        // Incrementing loadAttempt and dropping the timeout ends the watchdog for this load.
        if (tab == activity.engine2 && (request == null || request.isForMainFrame())) {
            activity.loadAttempt++;
            if (activity.loadTimeout != null) {
                activity.mainHandler.removeCallbacks(activity.loadTimeout);
            }
            activity.loadTimeout = null;
            activity.loadFailed = true;
            activity.showToast(activity.isNetworkAvailable() ? "网页加载失败，请稍后重试" : "当前网络不可用，请检查手表网络");
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // Only main-frame responses of this tab with status 400 or above end the load as failed.
        if (tab == activity.engine2 && request != null && request.isForMainFrame() && errorResponse != null && errorResponse.getStatusCode() >= 400) {
            activity.loadAttempt++;
            if (activity.loadTimeout != null) {
                activity.mainHandler.removeCallbacks(activity.loadTimeout);
            }
            activity.loadTimeout = null;
            activity.loadFailed = true;
            errorResponse.getStatusCode();
        }
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // A view other than the tab's current one is detached and destroyed with no recovery.
        if (view != tab.webView) {
            // A renderer of a view that is no longer shown: just drop the view
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.destroy();
            return true;
        }
        tab.renderProcessGone = true;
        boolean didCrash = detail != null && detail.didCrash();
        // A null detail is logged as no crash with priority -1.
        int priority = detail == null ? -1 : detail.rendererPriorityAtExit();
        Log.w("BrowserRenderer", "system renderer exited: crash=" + didCrash + ", priority=" + priority + ", screen=" + activity.currentPage + ", assistant=" + activity.backToHomePending);
        MainActivity.recoverFromRender(activity, tab, didCrash);
        return true;
    }
}
