package unnamed;

import android.net.Uri;

import java.io.File;
import java.io.OutputStream;

/** Where an in-app download is written: a file, or a provider entry when file is null. */
public final class DownloadEntry {
    public File file;
    public Uri uri;
    public final OutputStream stream;

    public DownloadEntry(File file, Uri uri, OutputStream stream) {
        this.file = file;
        this.uri = uri;
        this.stream = stream;
    }
}
