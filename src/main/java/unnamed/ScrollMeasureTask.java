/*
 * Delayed check that runs after a navigation in the browser. If the navigation and WebView are
 * still current, it may scroll a recent user navigation back to the top. Then, unless the home URL
 * is a Y4399 game path, it measures the page's content width with JavaScript and passes the result
 * to ContentWidthCallback.
 */
package unnamed;

import android.webkit.WebView;

import com.cyvevel.oww.browser.MainActivity;

public final class ScrollMeasureTask implements Runnable {
    public final MainActivity activity;
    public final boolean fromUser;
    public final long navigationId;
    public final long timestamp;
    public final WebView webView;

    public ScrollMeasureTask(MainActivity mainActivity, long navigationId, WebView webView, boolean fromUser, long timestamp) {
        this.activity = mainActivity;
        this.navigationId = navigationId;
        this.webView = webView;
        this.fromUser = fromUser;
        this.timestamp = timestamp;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // A changed navigationId, a replaced engine view, no active view or a different screen
        // means the task is stale and does nothing.
        if (navigationId == activity.navigationId && webView == ((activity.engine2 == null ? null : activity.engine2.view())) && activity.activeView != null && activity.currentPage == Screen.BROWSER) {
            // Only user navigations with a timestamp of 450 or less are reset to the top, both on
            // the view and inside the page.
            if (fromUser && timestamp <= 450) {
                webView.scrollTo(0, 0);
                webView.evaluateJavascript("try{window.scrollTo(0,0);document.documentElement.scrollTop=0;if(document.body)document.body.scrollTop=0;}catch(e){}", null);
            }
            if (MainActivity.isY4399GamePath(activity.homeUrl)) {
                return;
            }
            // The script returns JSON {w, iw}: w is the largest scroll, offset or client width of
            // the root and body, and iw is the viewport width, at least 1. On an error the script
            // returns an empty string.
            webView.evaluateJavascript("(function(){try{var d=document.documentElement,b=document.body;var w=Math.max(d?d.scrollWidth:0,d?d.offsetWidth:0,d?d.clientWidth:0,b?b.scrollWidth:0,b?b.offsetWidth:0,b?b.clientWidth:0);var iw=Math.max(1,window.innerWidth||(d?d.clientWidth:0));return JSON.stringify({w:w,iw:iw});}catch(e){return '';}})();", new ContentWidthCallback(activity, navigationId, webView));
        }
    }
}
