/*
 * Runs in one of two modes. Mode 0 builds a storage description, the formatted cache size and a
 * note that clearing affects other sites, then posts that text to the view on the UI thread. Any
 * other mode refreshes the cache info and shows a toast saying the web cache was cleared.
 */
package unnamed;

import android.widget.TextView;

import com.cyvevel.oww.browser.MainActivity;

public final class CacheClearTask implements Runnable {
    public final MainActivity activity;
    public final TextView view;
    public final int mode;

    public CacheClearTask(MainActivity activity, TextView view, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        TextView textView = this.view;
        switch (this.mode) {
            case 0:
                String storage;
                BrowserEngine browserEngine = mainActivity.engine2;
                // Without a live engine, the label depends only on which engine type is selected.
                if (browserEngine == null) {
                    storage = mainActivity.isGeckoEngine() ? "GeckoView 独立网站存储" : "系统 WebView 网站存储";
                } else {
                    storage = browserEngine.storageDescription();
                }
                String text = storage + ' ' + MainActivity.formatFileSize(mainActivity.getCacheBytes()) + "\n清理缓存会同时影响其他网站";
                mainActivity.runOnUiThread(new TextUpdateTask(mainActivity, textView, text, 2));
                break;
            default:
                mainActivity.showCacheInfo(textView);
                mainActivity.showToast("网页缓存已清空");
                break;
        }
    }
}
