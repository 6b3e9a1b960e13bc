/*
 * Adapts the DataSource read interface to InputStream; single-byte reads go through the bulk read
 * using a one-byte buffer.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** Reads a DataSpec through a data source as a stream, opening it on the first read. */
public final class DataSourceInputStream extends InputStream {
    public final DataSource dataSource;
    public final DataSpec dataSpec;
    public boolean opened;
    public final byte[] single = new byte[1];

    public DataSourceInputStream(DataSource dataSource, DataSpec dataSpec) {
        this.dataSource = dataSource;
        this.dataSpec = dataSpec;
    }

    @Override
    public int read() throws IOException {
        // Masks to 0 to 255, so a 0xFF byte returns 255 rather than -1, which would look like the
        // end of the stream.
        return read(single, 0, 1) == -1 ? -1 : single[0] & 0xFF;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (!opened) {
            // The length returned by open is not kept.
            dataSource.open(dataSpec);
            opened = true;
        }
        return dataSource.read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        dataSource.close();
    }
}
