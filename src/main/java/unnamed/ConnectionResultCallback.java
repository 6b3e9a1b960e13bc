/*
 * Client task that reports connection progress to the client's callbacks. deliver passes on the
 * result it is given, while isReady reports SUCCESS and then always returns true.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.internal.BaseGmsClient;

public final class ConnectionResultCallback extends ClientTask {
    public final BaseGmsClient manager;

    public ConnectionResultCallback(BaseGmsClient client, int taskId, Bundle extras) {
        super(client, taskId, extras);
        this.manager = client;
    }

    @Override
    public final void deliver(ConnectionResultInfo result) {
        manager.mConnectionProgressReportCallbacks.onReportServiceBinding(result);
        System.currentTimeMillis();
    }

    @Override
    public final boolean isReady() {
        manager.mConnectionProgressReportCallbacks.onReportServiceBinding(ConnectionResultInfo.SUCCESS);
        return true;
    }
}
