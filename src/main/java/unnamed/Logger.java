/*
 * Both methods log the message as a warning under the tag Logger.
 */
package unnamed;

import android.util.Log;

public final class Logger {
    public static void report(String message) {
        Log.w("Logger", message);
    }

    public static void warn(String message) {
        Log.w("Logger", message);
    }
}
