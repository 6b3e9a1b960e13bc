/*
 * A base for data sources that passes each transfer event to every registered listener. isNetwork
 * goes with each call, so a listener can tell network reads from local ones. A subclass reports
 * its transfers through the four final methods, and each of them calls the listeners in the order
 * they were added.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/** Keeps a data source's transfer listeners and tells them of its transfers. */
public abstract class BaseDataSource implements DataSource {
    public final boolean isNetwork;
    public final ArrayList<TransferListener> listeners = new ArrayList<>();

    public BaseDataSource(boolean isNetwork) {
        this.isNetwork = isNetwork;
    }

    @Override
    public final void addTransferListener(TransferListener transferListener) {
        // A listener that is already present is not added again, so it hears each event only once.
        if (!listeners.contains(transferListener)) {
            listeners.add(transferListener);
        }
    }

    @Override
    public Map getResponseHeaders() {
        // By default no response headers are reported; the returned map is immutable.
        return Collections.emptyMap();
    }

    public final void transferInitializing() {
        for (TransferListener listener : listeners) {
            listener.onTransferInitializing(this, isNetwork);
        }
    }

    public final void transferStarted(DataSpec dataSpec) {
        for (TransferListener listener : listeners) {
            listener.onTransferStart(this, dataSpec, isNetwork);
        }
    }

    public final void bytesTransferred(int bytes) {
        for (TransferListener listener : listeners) {
            listener.onBytesTransferred(this, isNetwork, bytes);
        }
    }

    public final void transferEnded() {
        for (TransferListener listener : listeners) {
            listener.onTransferEnd(this, isNetwork);
        }
    }
}
