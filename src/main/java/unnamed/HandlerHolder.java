package unnamed;

import android.os.Handler;

/**
 * Mutable pair of a Handler and a50 callbacks. Both are null until assigned.
 */
public final class HandlerHolder {
    public Handler handler;
    public a50 callbacks;
}
