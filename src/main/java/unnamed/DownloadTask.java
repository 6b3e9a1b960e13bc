package unnamed;

/**
 * One row of the downloads list. The id is a DownloadManager id, or negative for an in-app download kept in
 * MainActivity.activeDownloads; status takes DownloadManager's codes.
 */
public final class DownloadTask {
    public final long id;
    public final long downloadId;
    public final String url;
    public final String fileName;
    public final String mimeType;
    public final String localUri;
    public final int status;
    public final long bytes;
    public final long updatedAt;

    public DownloadTask(long id, String url, String fileName, String mimeType, String localUri, int status, long bytes, long updatedAt) {
        this.id = id;
        this.downloadId = id;
        this.url = url == null ? "" : url;
        this.fileName = fileName == null ? "" : fileName;
        this.mimeType = mimeType;
        this.localUri = localUri;
        this.status = status;
        this.bytes = bytes;
        this.updatedAt = updatedAt;
    }
}
