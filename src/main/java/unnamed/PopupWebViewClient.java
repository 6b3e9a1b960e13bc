package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A popup window's client: the popup's page opens in the host tab and the popup closes. */
public final class PopupWebViewClient extends WebViewClient {
    public final BrowserChromeClient chrome;

    public PopupWebViewClient(BrowserChromeClient chrome) {
        this.chrome = chrome;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        view.stopLoading();
        chrome.host.webView.loadUrl(url);
        chrome.onCloseWindow(view);
    }
}
