/*
 * Downloads one byte range of a remote file into its own part file so that several ranges can be
 * fetched at once and joined later. The range is picked by partIndex from the shared start and end
 * arrays. An existing part file is resumed from its current length. Each reply must be a 206 whose
 * Content-Range and length match the request. Written bytes feed a shared AtomicLong counter and
 * the progress listener, and up to three attempts are made before the last IOException is thrown.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;

/**
 * Returns null on success. A ChunkException is passed straight to the caller, while any other
 * IOException gets another attempt.
 */
public final class ChunkDownloadTask implements Callable {
  public final String url;
  public final String etag;
  public final long fileSize;
  /**
   * Inclusive start offsets, one per part; with rangeEnds, index 0 covering 0..999 means 1000
   * bytes.
   */
  public final long[] rangeStarts;
  public final int partIndex;
  public final long[] rangeEnds;
  public final File file;
  /**
   * Shared by every part's task; bytes are added as they are written and removed again when an
   * oversized part file is deleted.
   */
  public final AtomicLong downloadedBytes;
  public final ProgressListener listener;
  public final String userAgent;

  public ChunkDownloadTask(String url, String etag, long fileSize, long[] rangeStarts, int partIndex, long[] rangeEnds, File file, AtomicLong downloadedBytes, ProgressListener listener, String userAgent) {
    this.url = url;
    this.etag = etag;
    this.fileSize = fileSize;
    this.rangeStarts = rangeStarts;
    this.partIndex = partIndex;
    this.rangeEnds = rangeEnds;
    this.file = file;
    this.downloadedBytes = downloadedBytes;
    this.listener = listener;
    this.userAgent = userAgent;
  }

  @Override
  public Object call() throws Exception {
    // With start 1000 and end 1999, expected is 1000 bytes for this part.
    long start = rangeStarts[partIndex], end = rangeEnds[partIndex];
    File partFile = DownloadUtils.partFile(file, partIndex);
    IOException lastError = null;
    long expected = end - start + 1;
    for (int attempt = 1; attempt <= 3; attempt++) {
      // An interrupt between attempts ends the task with null, without throwing.
      if (Thread.currentThread().isInterrupted()) { Logger.warn("\u4E0B\u8F7D\u5DF2\u53D6\u6D88"); return null; }
      // The part file's length on disk is the resume point, so each retry continues instead of
      // starting over.
      long length = partFile.isFile() ? partFile.length() : 0;
      // A part file longer than its range cannot be resumed; it is deleted and its length taken
      // off the shared counter.
      if (length > expected) {
        if (!partFile.delete()) throw new IOException("\u65E0\u6CD5\u6E05\u7406\u65E0\u6548\u4E0B\u8F7D\u5206\u7247");
        downloadedBytes.addAndGet(-length); length = 0;
      }
      if (length == expected) return null;
      // With start 1000 and 300 bytes already on disk, the request asks for bytes 1300 through
      // end.
      long requestStart = start + length;
      HttpURLConnection connection = DownloadUtils.openConnection(url, userAgent);
      try {
        connection.setRequestProperty("Range", "bytes=" + requestStart + "-" + end);
        // Per HTTP If-Range, the server sends 206 only while the entity still matches this ETag
        // and otherwise sends the whole body with 200.
        connection.setRequestProperty("If-Range", "\"" + etag + "\"");
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) throw new IOException("\u5206\u7247\u8BF7\u6C42\u5931\u8D25: HTTP " + code);
        // A 200 means the range or the ETag was not honoured, so the part cannot be appended to
        // and is not retried.
        if (code == HttpURLConnection.HTTP_OK) throw new ChunkException("\u670D\u52A1\u5668\u672A\u8FD4\u56DE\u5206\u7247\u5185\u5BB9");
        String contentRange = connection.getHeaderField("Content-Range");
        // Groups 1 to 3 are read as start, end and total size; a missing header becomes an empty
        // string, which fails the match.
        Matcher range = DownloadUtils.CONTENT_RANGE.matcher(contentRange == null ? "" : contentRange.trim());
        if (!range.matches() || Long.parseLong(range.group(1)) != requestStart
            || Long.parseLong(range.group(2)) != end || Long.parseLong(range.group(3)) != fileSize) {
          throw new ChunkException("\u5B98\u7F51\u5206\u7247\u8303\u56F4\u4E0E\u8BF7\u6C42\u4E0D\u5339\u914D");
        }
        long expectedLength = end - requestStart + 1;
        // getContentLengthLong returns -1 when the length is unknown, which skips this check.
        long contentLength = connection.getContentLengthLong();
        if (contentLength >= 0 && contentLength != expectedLength) {
          throw new ChunkException("\u5B98\u7F51\u5206\u7247\u957F\u5EA6\u4E0E\u8BF7\u6C42\u4E0D\u5339\u914D");
        }
        try (InputStream input = connection.getInputStream();
            FileOutputStream output = new FileOutputStream(partFile, length > 0)) {
          byte[] buffer = new byte[65536];
          int count;
          long copied = 0;
          while ((count = input.read(buffer)) != -1) {
            if (Thread.currentThread().isInterrupted()) throw new IOException("\u4E0B\u8F7D\u5DF2\u53D6\u6D88");
            copied += count;
            // Checked before writing, so the part file never holds more than the requested range.
            if (copied > expectedLength) throw new ChunkException("\u5B98\u7F51\u5206\u7247\u5185\u5BB9\u8D85\u51FA\u8BF7\u6C42\u8303\u56F4");
            output.write(buffer, 0, count);
            DownloadUtils.reportProgress(listener, downloadedBytes.addAndGet(count), fileSize, true);
          }
          // Synced to disk so that a later length check sees every byte written.
          output.flush(); output.getFD().sync();
          // A short body is an ordinary IOException, so the next attempt resumes from whatever was
          // written.
          if (copied != expectedLength) throw new IOException("\u5206\u7247\u4E0B\u8F7D\u4E2D\u65AD");
        }
        return null;
      } catch (ChunkException error) {
        throw error;
      } catch (IOException error) {
        lastError = error;
        if (attempt == 3) throw error; else {
          // The file length is checked again after the failure; an oversized file is removed
          // before the retry.
          length = partFile.isFile() ? partFile.length() : 0;
          if (length > expected) {
            if (!partFile.delete()) throw new IOException("\u65E0\u6CD5\u6E05\u7406\u65E0\u6548\u4E0B\u8F7D\u5206\u7247");
            downloadedBytes.addAndGet(-length);
          }
        }
        // Waits 250 ms after the first failure and 500 ms after the second.
        try { Thread.sleep(250L * attempt); }
        catch (InterruptedException interrupted) { Thread.currentThread().interrupt(); throw new IOException("\u4E0B\u8F7D\u5DF2\u53D6\u6D88", interrupted); }
      } finally { connection.disconnect(); }
    }
    throw lastError == null ? new IOException("\u5206\u7247\u4E0B\u8F7D\u5931\u8D25") : lastError;
  }
}
