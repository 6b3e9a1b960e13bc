// Stand-in for GeckoView's org.mozilla.gecko.media.GeckoHlsPlayer (the library is not on the registries).
package org.mozilla.gecko.media;

/**
 * Plays nothing: Gecko's native media side is absent, so its posted steps suspend, resume, play, pause and release
 * have no work to do.
 */
public class GeckoHlsPlayer {
    public Object playbackParameters;

    public void onPlaybackParametersChanged(Object parameters) {
        playbackParameters = parameters;
    }

    public static void suspend(GeckoHlsPlayer player) {
    }

    public static void resume(GeckoHlsPlayer player) {
    }

    public static void play(GeckoHlsPlayer player) {
    }

    public static void pause(GeckoHlsPlayer player) {
    }

    public static void release(GeckoHlsPlayer player) {
    }
}
