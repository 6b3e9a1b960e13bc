package unnamed;

/** A DVB subtitle entry of a program map: its language and four bytes of initialization data. */
public final class SubtitleInfo {
    public final String language;
    public final byte[] initializationData;

    public SubtitleInfo(String language, byte[] initializationData) {
        this.language = language;
        this.initializationData = initializationData;
    }
}
