// Stand-in for GeckoView's org.mozilla.geckoview.GeckoSessionSettings (the library is not on the registries).
package org.mozilla.geckoview;

/** Applies nothing: it keeps the modes the app sets. */
public class GeckoSessionSettings {
    public static final int USER_AGENT_MODE_MOBILE = 0;
    public static final int USER_AGENT_MODE_DESKTOP = 1;
    public static final int VIEWPORT_MODE_MOBILE = 0;
    public static final int VIEWPORT_MODE_DESKTOP = 1;

    private int userAgentMode = USER_AGENT_MODE_MOBILE;
    private int viewportMode = VIEWPORT_MODE_MOBILE;

    public void setUserAgentMode(int mode) {
        userAgentMode = mode;
    }

    public int getUserAgentMode() {
        return userAgentMode;
    }

    public void setViewportMode(int mode) {
        viewportMode = mode;
    }

    public int getViewportMode() {
        return viewportMode;
    }
}
