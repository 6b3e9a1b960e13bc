package unnamed;

/** Posted to the tab's WebView; code 19 starts the current URL again after its site overrides changed the mode. */
public final class DeferredAction implements Runnable {
    public final BrowserWebViewClient client;
    public final int code;

    public DeferredAction(BrowserWebViewClient client, int code) {
        this.client = client;
        this.code = code;
    }

    @Override
    public void run() {
        if (code == 19 && client.tab == client.activity.engine2) {
            client.tab.webView.loadUrl(client.activity.homeUrl);
        }
    }
}
