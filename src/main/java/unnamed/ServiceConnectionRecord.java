package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.HashSet;

/**
 * One connection to a service, passing its events on to every client. state: 1 connected,
 * 2 disconnected, 3 waiting for the bind.
 */
public final class ServiceConnectionRecord implements ServiceConnection {
    public final HashSet<ServiceConnection> clients = new HashSet<>();
    public final ServiceConnectionSupervisor supervisor;
    public final ServiceConnectionConfig config;
    public ComponentName componentName;
    public boolean bound;
    public int state = 2;

    public ServiceConnectionRecord(ServiceConnectionSupervisor supervisor, ServiceConnectionConfig config) {
        this.supervisor = supervisor;
        this.config = config;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        synchronized (supervisor.connections) {
            supervisor.handler.removeMessages(1, config);
            componentName = name;
            for (ServiceConnection client : clients) {
                client.onServiceConnected(name, binder);
            }
            state = 1;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        synchronized (supervisor.connections) {
            supervisor.handler.removeMessages(1, config);
            componentName = name;
            for (ServiceConnection client : clients) {
                client.onServiceDisconnected(name);
            }
            state = 2;
        }
    }
}
