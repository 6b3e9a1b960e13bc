package unnamed;

/** The format of a track: its MIME type and, where known, its codecs string. */
public final class TrackFormat {
    public final String mimeType;
    public final String codecs;

    public TrackFormat(String mimeType, String codecs) {
        this.mimeType = mimeType;
        this.codecs = codecs;
    }
}
