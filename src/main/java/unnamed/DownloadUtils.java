/*
 * Helpers for HTTP downloads. One method opens a connection with fixed timeouts and a user agent,
 * one names the per-part files of a split download, and one forwards progress to a listener.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Pattern;

public final class DownloadUtils {
    /**
     * Groups are start, end and total of a Content-Range header; for example "bytes 0-99/1000"
     * gives 0, 99 and 1000.
     */
    public static final Pattern CONTENT_RANGE = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+)");

    public static HttpURLConnection openConnection(String url, String userAgent) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 15 s to connect and 30 s between reads; a longer stall throws SocketTimeoutException.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setRequestProperty("User-Agent", userAgent);
        return connection;
    }

    public static File partFile(File file, int index) {
        // Appends the index to the full path, so "video.mp4" with index 2 becomes
        // "video.mp4.part2".
        return new File(file.getPath() + ".part" + index);
    }

    public static void reportProgress(ProgressListener listener, long downloaded, long total, boolean multiPart) {
        // Progress is dropped when there is no listener or the total is 0 or less, so listeners
        // only get a positive total.
        if (listener != null && total > 0) {
            listener.onProgress(downloaded, total, multiPart);
        }
    }
}
