package unnamed;

import android.media.AudioFormat;

/** Audio output capabilities: e maps each surround encoding to the most channels it carries. */
public final class x4 {
    public static final be0 e = new be0(
            AudioFormat.ENCODING_AC3, 6,
            AudioFormat.ENCODING_AC4, 6,
            AudioFormat.ENCODING_DTS, 6,
            AudioFormat.ENCODING_DTS_UHD_P2, 10,
            AudioFormat.ENCODING_E_AC3_JOC, 6,
            AudioFormat.ENCODING_E_AC3, 8,
            AudioFormat.ENCODING_DTS_HD, 8,
            AudioFormat.ENCODING_DOLBY_TRUEHD, 8);
}
