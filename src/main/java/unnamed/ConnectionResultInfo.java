package unnamed;

import android.app.PendingIntent;

/** Outcome of connecting to a service: a status code and, when the user can fix it, the intent that does. */
public final class ConnectionResultInfo {
    public static final ConnectionResultInfo SUCCESS = new ConnectionResultInfo(0, null);
    public final int statusCode;
    public final PendingIntent resolution;

    public ConnectionResultInfo(int statusCode, PendingIntent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }
}
