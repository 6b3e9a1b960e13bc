/*
 * Single-method callback that applies playback parameters to a given GeckoHlsPlayer.
 */
package unnamed;

import org.mozilla.gecko.media.GeckoHlsPlayer;

public interface PlayerAction {
    void applyPlaybackParameters(GeckoHlsPlayer player);
}
