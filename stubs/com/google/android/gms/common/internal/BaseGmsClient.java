// Stand-in for Play services' BaseGmsClient: its callback-proxy list and its connection progress report callbacks.
package com.google.android.gms.common.internal;

import java.util.ArrayList;

import unnamed.ConnectionResultInfo;

public class BaseGmsClient {
    public final ArrayList<Object> mCallbackProxyList = new ArrayList<>();
    public final ConnectionProgressReportCallbacks mConnectionProgressReportCallbacks;

    public BaseGmsClient(ConnectionProgressReportCallbacks callbacks) {
        mConnectionProgressReportCallbacks = callbacks;
    }

    public interface ConnectionProgressReportCallbacks {
        void onReportServiceBinding(ConnectionResultInfo result);
    }
}
