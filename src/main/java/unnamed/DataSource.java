package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/** Reads the bytes of a DataSpec: open returns the length (-1 if unknown), read gives -1 at the end. */
public interface DataSource {
    long open(DataSpec dataSpec) throws UnsupportedEncodingException, DataSourceException, SourceOpenException;

    int read(byte[] buffer, int offset, int length) throws IOException;

    void close() throws DataSourceException;

    Uri getUri();

    Map getResponseHeaders();

    void addTransferListener(TransferListener transferListener);
}
