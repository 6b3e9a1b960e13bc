package unnamed;

import android.view.View;

/** The page engine that MainActivity.engine2 holds. */
public interface BrowserEngine {
    String id();

    View view();

    boolean isJavaScriptEnabled();

    String storageDescription();

    void reload();
}
