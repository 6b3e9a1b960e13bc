/*
 * Handles two kinds of messages about a supervisor's connection map, each keyed by the
 * ServiceConnectionConfig in message.obj. what 0 releases a record that has no clients left: if it
 * is bound, its pending timeout message is cancelled and it is unbound, and then the map entry is
 * removed. what 1 is a timeout: a record still in state 3 is logged as an error and told it was
 * disconnected. Both paths hold the lock on supervisor.connections, the map shared with the
 * supervisor.
 */
package unnamed;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class ConnectionSupervisorHandler implements Handler.Callback {
    public final ServiceConnectionSupervisor supervisor;

    public ConnectionSupervisorHandler(ServiceConnectionSupervisor supervisor) {
        this.supervisor = supervisor;
    }

    @Override
    public final boolean handleMessage(Message message) {
        int what = message.what;
        if (what != 0) {
            if (what != 1) {
                // Returning false for any other what lets the Handler go on to its own
                // handleMessage.
                return false;
            }
            synchronized (this.supervisor.connections) {
                ServiceConnectionConfig config = (ServiceConnectionConfig) message.obj;
                ServiceConnectionRecord record = (ServiceConnectionRecord) this.supervisor.connections.get(config);
                // A missing record, or a record in any state other than 3, means there is nothing
                // to time out.
                if (record != null && record.state == 3) {
                    // The fresh Exception is only there so the log entry carries a stack trace.
                    Log.e("GmsClientSupervisor", "Timeout waiting for ServiceConnection callback ".concat(String.valueOf(config)), new Exception());
                    ComponentName componentName = record.componentName;
                    if (componentName == null) {
                        config.getClass();
                        componentName = null;
                    }
                    // With no known component name, a placeholder of the config's package and the
                    // class name "unknown" is built, so packageName must not be null here.
                    if (componentName == null) {
                        String packageName = config.packageName;
                        Checks.checkNotNull(packageName);
                        componentName = new ComponentName(packageName, "unknown");
                    }
                    record.onServiceDisconnected(componentName);
                }
            }
            return true;
        }
        synchronized (this.supervisor.connections) {
            ServiceConnectionConfig config = (ServiceConnectionConfig) message.obj;
            ServiceConnectionRecord record = (ServiceConnectionRecord) this.supervisor.connections.get(config);
            // A record that still has clients stays in the map untouched.
            if (record != null && record.clients.isEmpty()) {
                if (record.bound) {
                    ServiceConnectionConfig recordConfig = record.config;
                    // The what 1 timeout for this config is removed before unbinding, so it cannot
                    // fire later for a record that is being dropped.
                    record.supervisor.handler.removeMessages(1, recordConfig);
                    ServiceConnectionSupervisor owner = record.supervisor;
                    owner.connectionTracker.unbindService(owner.context, record);
                    record.bound = false;
                    record.state = 2;
                }
                // The entry is removed whether or not the record was bound.
                this.supervisor.connections.remove(config);
            }
        }
        return true;
    }
}
