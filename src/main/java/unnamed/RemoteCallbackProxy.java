package unnamed;

import android.os.IBinder;

/** A RemoteCallback of another process, reached through its binder. */
public final class RemoteCallbackProxy implements RemoteCallback {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
