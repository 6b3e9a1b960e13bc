/*
 * Receives artwork bytes with the picture type that labels them.
 */
package unnamed;

public interface MetadataSink {
    void setArtwork(byte[] data, int pictureType);
}
