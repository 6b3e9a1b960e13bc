package unnamed;

/** The part of a track format that audio setup reads. */
public class AudioConfig {
    public final String mimeType;

    public AudioConfig(String mimeType) {
        this.mimeType = mimeType;
    }
}
