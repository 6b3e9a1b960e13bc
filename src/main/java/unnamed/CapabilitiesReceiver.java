/*
 * Parses each broadcast intent into AudioCapabilities and hands the result to its monitor through
 * the static SurroundSoundMonitor.applyAudioCapabilities.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Takes the capabilities of an HDMI audio output from its plug broadcast. */
public final class CapabilitiesReceiver extends BroadcastReceiver {
    public final SurroundSoundMonitor monitor;
    public final int kind;

    public CapabilitiesReceiver(SurroundSoundMonitor monitor, int kind) {
        this.monitor = monitor;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Skips the sticky value replayed when the receiver is registered, so only broadcasts sent
        // afterwards change the monitor.
        if (!isInitialStickyBroadcast()) {
            SurroundSoundMonitor.applyAudioCapabilities(monitor, AudioCapabilities.fromIntent(intent));
        }
    }
}
