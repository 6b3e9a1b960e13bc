/*
 * Download URL, expected SHA-256 checksum and file name of one update file, fixed at construction.
 */
package unnamed;

public final class UpdateInfo {
    public final String downloadUrl;
    public final String checksum;
    public final String fileName;

    public UpdateInfo(String downloadUrl, String checksum, String fileName) {
        this.downloadUrl = downloadUrl;
        this.checksum = checksum;
        this.fileName = fileName;
    }
}
