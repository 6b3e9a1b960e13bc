package unnamed;

import android.net.Uri;

/** A byte range of a resource: from position, length bytes (-1 for up to the end). */
public final class DataSpec {
    public final Uri uri;
    public final long position;
    public final long length;

    public DataSpec(Uri uri, long position, long length) {
        this.uri = uri;
        this.position = position;
        this.length = length;
    }
}
