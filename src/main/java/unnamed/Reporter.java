/*
 * Logs error messages to the Android log with the YuvConverter tag.
 */
package unnamed;

import android.util.Log;

public final class Reporter {
    public static void error(String message) {
        Log.e("YuvConverter", message);
    }
}
