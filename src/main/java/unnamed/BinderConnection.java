package unnamed;

import android.os.IBinder;

/**
 * Passes binder, descriptor and kind unchanged to BaseBinderProxy, adding no behaviour.
 */
public final class BinderConnection extends BaseBinderProxy {
   public BinderConnection(IBinder binder, String descriptor, int kind) {
      super(binder, descriptor, kind);
   }
}
