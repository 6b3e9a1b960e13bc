package unnamed;

import android.os.IInterface;

/** Binder interface through which a CallbackHolder's results reach the process that made it. */
public interface RemoteCallback extends IInterface {
    String DESCRIPTOR = "android.support.v4.os.IResultReceiver";
}
