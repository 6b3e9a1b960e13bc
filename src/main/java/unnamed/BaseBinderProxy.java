package unnamed;

import android.os.IBinder;

/** Caller side of a binder interface: the remote binder and the interface token its calls carry. */
public class BaseBinderProxy {
    public final IBinder remote;
    public final String descriptor;
    public final int kind;

    public BaseBinderProxy(IBinder remote, String descriptor, int kind) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.kind = kind;
    }
}
