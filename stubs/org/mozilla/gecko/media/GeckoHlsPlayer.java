// Stand-in for GeckoView's org.mozilla.gecko.media.GeckoHlsPlayer (the library is not on the registries).
package org.mozilla.gecko.media;

/** Plays nothing: Gecko's native media side is absent, so its posted steps a, c, d, e and f have no work to do. */
public class GeckoHlsPlayer {
    public Object playbackParameters;

    public void onPlaybackParametersChanged(Object parameters) {
        playbackParameters = parameters;
    }

    public static void a(GeckoHlsPlayer player) {
    }

    public static void c(GeckoHlsPlayer player) {
    }

    public static void d(GeckoHlsPlayer player) {
    }

    public static void e(GeckoHlsPlayer player) {
    }

    public static void f(GeckoHlsPlayer player) {
    }
}
