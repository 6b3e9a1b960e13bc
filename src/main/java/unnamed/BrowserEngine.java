/*
 * What a page engine provides so that MainActivity can show its view and drive loading, scrolling,
 * scripts and desktop mode.
 */
package unnamed;

import android.view.View;

/** The page engine that MainActivity.engine2 holds. */
public interface BrowserEngine {
    String id();

    View view();

    void setDesktopMode(boolean desktop);

    boolean isJavaScriptEnabled();

    String storageDescription();

    void reload();

    void stopLoading();

    void onPause();

    void scrollBy(int x, int y);

    void evaluateJavascript(String script);
}
