package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.stats.ConnectionTracker;

import java.util.HashMap;

/**
 * Shares one connection per service config among its clients. Its handler unbinds a connection left
 * without clients (message 0) and ends a bind that timed out (message 1).
 */
public final class ServiceConnectionSupervisor {
    public final HashMap<ServiceConnectionConfig, ServiceConnectionRecord> connections = new HashMap<>();
    public final Context context;
    public final Handler handler;
    public final ConnectionTracker connectionTracker = ConnectionTracker.getInstance();

    public ServiceConnectionSupervisor(Context context, Looper looper) {
        this.context = context;
        this.handler = new LooperHandler(looper, new ConnectionSupervisorHandler(this));
    }
}
