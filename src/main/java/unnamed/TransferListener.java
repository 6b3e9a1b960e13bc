package unnamed;

/** Told of each transfer of a data source: start, bytes moved, end. */
public interface TransferListener {
    void onTransferInitializing(DataSource source, boolean isNetwork);

    void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork);

    void onBytesTransferred(DataSource source, boolean isNetwork, int bytes);

    void onTransferEnd(DataSource source, boolean isNetwork);
}
