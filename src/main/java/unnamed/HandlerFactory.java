/*
 * Creates a HandlerWrapper for the given looper and message callback.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public interface HandlerFactory {
    HandlerWrapper createHandler(Looper looper, Handler.Callback callback);
}
