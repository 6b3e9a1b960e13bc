/*
 * Downloads an update file and checks it against a SHA-256 checksum. download first sends a HEAD
 * request for the length, ETag and range support; with ranges, an ETag and at least 4 bytes,
 * ChunkDownloadTask fetches 4 parts in parallel into part files, otherwise the whole body is
 * streamed. Part files already on disk count toward progress, and the parts are joined into the
 * target file only when each has its exact expected length. On a checksum mismatch the file is
 * deleted and an IOException is thrown.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/** Fetches the update file in 4 ranged parts when the server allows ranges, else in one stream, then checks its SHA-256. */
public final class UpdateDownloader {
    /**
     * Number of parts and threads, and also the smallest size that is split, so each part has at
     * least one byte.
     */
    static final int PARTS = 4;
    static final String USER_AGENT = "OwwUpdater/1";

    /**
     * checksum is compared case-insensitively with the lower-case hex digest, and fileName appears
     * only in the error message.
     */
    public static void download(String url, String checksum, String fileName, File file, ProgressListener listener) throws Exception {
        HttpURLConnection head = DownloadUtils.openConnection(url, USER_AGENT);
        long size;
        String etag;
        boolean ranges;
        try {
            head.setRequestMethod("HEAD");
            // Any status other than 200 fails before the target file is deleted.
            if (head.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("更新文件请求失败: HTTP " + head.getResponseCode());
            }
            // -1 when the server sends no Content-Length, which fails the size >= PARTS test and
            // falls back to streaming.
            size = head.getContentLengthLong();
            etag = head.getHeaderField("ETag");
            ranges = "bytes".equals(head.getHeaderField("Accept-Ranges"));
        } finally {
            // The HEAD connection is closed even when the status check throws.
            head.disconnect();
        }
        // Only the target file is deleted here; part files stay, and downloadParts counts their
        // lengths as already downloaded.
        file.delete();
        if (ranges && etag != null && size >= PARTS) {
            // Quotes are removed from the ETag before it goes to the part tasks.
            downloadParts(url, etag.replace("\"", ""), size, file, listener);
        } else {
            downloadStream(url, file, listener);
        }
        // Runs after either path, and a mismatch deletes the file before the exception is thrown.
        if (!sha256(file).equalsIgnoreCase(checksum)) {
            file.delete();
            throw new IOException(fileName + " 校验失败，文件已删除");
        }
    }

    /**
     * starts and ends hold inclusive byte ranges, one per part.
     */
    static void downloadParts(String url, String etag, long size, File file, ProgressListener listener) throws Exception {
        long[] starts = new long[PARTS], ends = new long[PARTS];
        long partSize = size / PARTS;
        AtomicLong downloaded = new AtomicLong();
        for (int i = 0; i < PARTS; i++) {
            starts[i] = i * partSize;
            // The last part takes the remainder, e.g. size 10 gives partSize 2 and ranges 0-1,
            // 2-3, 4-5 and 6-9.
            ends[i] = i == PARTS - 1 ? size - 1 : (i + 1) * partSize - 1;
            File part = DownloadUtils.partFile(file, i);
            if (part.isFile()) {
                // Part files left from an earlier attempt seed the progress counter that all tasks
                // share.
                downloaded.addAndGet(part.length());
            }
        }
        // One thread per part, so all four parts download at the same time.
        ExecutorService pool = Executors.newFixedThreadPool(PARTS);
        try {
            List<Future<Object>> results = new ArrayList<>();
            for (int i = 0; i < PARTS; i++) {
                results.add(pool.submit(new ChunkDownloadTask(url, etag, size, starts, i, ends, file, downloaded, listener, USER_AGENT)));
            }
            // Futures are awaited in order, and the first failure is rethrown, unwrapped from
            // ExecutionException when its cause is an Exception.
            for (Future<Object> result : results) {
                try {
                    result.get();
                } catch (ExecutionException e) {
                    throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
                }
            }
        } catch (ChunkException e) {
            // A part that cannot match its request (the file changed on the server) is not resumed.
            pool.shutdownNow();
            // Waits up to 5 seconds for the interrupted tasks before their part files are deleted;
            // any other failure leaves the part files in place.
            pool.awaitTermination(5, TimeUnit.SECONDS);
            for (int i = 0; i < PARTS; i++) {
                DownloadUtils.partFile(file, i).delete();
            }
            throw e;
        } finally {
            // Runs on every path, stopping tasks still running after an earlier failure.
            pool.shutdownNow();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            for (int i = 0; i < PARTS; i++) {
                File part = DownloadUtils.partFile(file, i);
                // Each part must hold exactly end - start + 1 bytes, e.g. 2 bytes for 0-1; any
                // other length stops the join with an IOException.
                if (part.length() != ends[i] - starts[i] + 1) {
                    throw new IOException("分片下载未完成");
                }
                try (InputStream in = new FileInputStream(part)) {
                    // Parts are appended in index order, which puts the bytes back in sequence.
                    in.transferTo(out);
                }
            }
        }
        // Part files are removed only after all of them have been joined.
        for (int i = 0; i < PARTS; i++) {
            DownloadUtils.partFile(file, i).delete();
        }
    }

    /**
     * Plain GET of the whole body, written over the target file.
     */
    static void downloadStream(String url, File file, ProgressListener listener) throws IOException {
        HttpURLConnection connection = DownloadUtils.openConnection(url, USER_AGENT);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("更新文件下载失败: HTTP " + connection.getResponseCode());
            }
            // May be -1 when the length is unknown; it is passed on to the progress report as it
            // is.
            long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[65536];
                long done = 0;
                for (int count; (count = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, count);
                    done += count;
                    // Progress is reported after every read of up to 64 KiB.
                    DownloadUtils.reportProgress(listener, done, total, false);
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Reads the file through the digest in 64 KiB blocks, so the whole file is never held in
     * memory.
     */
    static String sha256(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[65536];
            for (int count; (count = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, count);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // Each byte becomes two lower-case hex digits, giving 64 characters for SHA-256.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
