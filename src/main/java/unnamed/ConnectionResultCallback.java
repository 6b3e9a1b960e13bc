package unnamed;

import android.os.Bundle;

public final class ConnectionResultCallback extends ClientTask {
    public final com.google.android.gms.common.internal.a manager;

    public ConnectionResultCallback(com.google.android.gms.common.internal.a client, int taskId, Bundle extras) {
        super(client, taskId, extras);
        this.manager = client;
    }

    @Override
    public final void deliver(ConnectionResultInfo result) {
        manager.i.t(result);
        System.currentTimeMillis();
    }

    /**
     * Reports SUCCESS to the same target that deliver uses, so becoming ready itself delivers a
     * success.
     */
    @Override
    public final boolean isReady() {
        manager.i.t(ConnectionResultInfo.SUCCESS);
        return true;
    }
}
