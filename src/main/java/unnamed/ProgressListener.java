/*
 * Callback given downloaded and total counts, plus whether the transfer is multi-part.
 */
package unnamed;

public interface ProgressListener {
    void onProgress(long downloaded, long total, boolean multiPart);
}
