// Stand-in for GeckoView's org.mozilla.geckoview.GeckoView (the library is not on the registries).
package org.mozilla.geckoview;

import android.content.Context;
import android.widget.FrameLayout;

/** Draws nothing: it only keeps the session the app gives it. */
public class GeckoView extends FrameLayout {
    private GeckoSession session;

    public GeckoView(Context context) {
        super(context);
    }

    public void setSession(GeckoSession session) {
        this.session = session;
    }

    public GeckoSession getSession() {
        return session;
    }
}
