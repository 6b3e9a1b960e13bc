package unnamed;

/** Hears how writing a device profile went: result codes, and a profile asset stored compressed. */
public interface AssetErrorHandler {
    void onCompressedAsset();

    void onResultReceived(int code, Object data);
}
