package unnamed;

import android.os.Handler;

/**
 * Mutable pair of a Handler and MediaSourceListener callbacks. Both are null until assigned.
 */
public final class HandlerHolder {
    public Handler handler;
    public MediaSourceListener callbacks;
}
