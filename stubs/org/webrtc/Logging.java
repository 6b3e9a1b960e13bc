// Stand-in for WebRTC's org.webrtc.Logging (no published build has the members the app calls).
package org.webrtc;

import android.util.Log;

public final class Logging {
    /** Severity 0 to 3 is verbose, info, warning, error; a higher one is not logged. */
    public static void log(int severity, String tag, String message) {
        if (severity <= 3) Log.println(new int[] {Log.VERBOSE, Log.INFO, Log.WARN, Log.ERROR}[severity], tag, message);
    }
}
