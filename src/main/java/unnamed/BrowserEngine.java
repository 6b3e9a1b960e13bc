package unnamed;

import android.view.View;

/** The page engine that MainActivity.engine2 holds. */
public interface BrowserEngine {
    View view();

    boolean isJavaScriptEnabled();

    String storageDescription();

    void reload();

    void stopLoading();

    void onPause();
}
