package unnamed;

import java.util.Arrays;

/** A decoder of one MIME type and the codecs strings it can decode. */
public final class CodecInfo {
    public final String name;
    public final String mimeType;
    public final String[] codecs;

    public CodecInfo(String name, String mimeType, String[] codecs) {
        this.name = name;
        this.mimeType = mimeType;
        this.codecs = codecs;
    }

    /** A format whose codecs are not known is taken as supported. */
    public boolean supportsFormat(TrackFormat format, boolean checkPerformance) {
        return format.codecs == null || Arrays.asList(codecs).contains(format.codecs);
    }
}
