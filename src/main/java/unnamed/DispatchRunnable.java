/*
 * Forwards one DRM key event to the event listener of the MediaSourceGroup behind target. Kind 0
 * reports keys loaded, kind 1 restored, and any other kind removed. The Pair supplies the Integer
 * and the media period id passed to the listener.
 */
package unnamed;

import android.util.Pair;

public final class DispatchRunnable implements Runnable {
    public final int kind;

    public final EventForwarder target;
    public final Pair args;

    @Override
    public final void run() {
        // args must hold an Integer and a MediaPeriodIdWithUid, and target.outer must be a MediaSourceGroup,
        // or the casts throw.
        switch (kind) {
            case 0:
                ((MediaSourceGroup) target.outer).eventListener.onDrmKeysLoaded((Integer) args.first, (MediaPeriodIdWithUid) args.second);
                return;
            case 1:
                ((MediaSourceGroup) target.outer).eventListener.onDrmKeysRestored((Integer) args.first, (MediaPeriodIdWithUid) args.second);
                return;
            default:
                ((MediaSourceGroup) target.outer).eventListener.onDrmKeysRemoved((Integer) args.first, (MediaPeriodIdWithUid) args.second);
                return;
        }
    }

    /**
     * kind picks the listener method and is only checked in run; args is also read only then.
     */
    public DispatchRunnable(EventForwarder target, Pair args, int kind) {
        this.kind = kind;
        this.target = target;
        this.args = args;
    }
}
