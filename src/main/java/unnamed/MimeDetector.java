/*
 * Reads up to 12 leading bytes of a file, turns them into lowercase hex, and matches known
 * prefixes in table order before two checks at fixed offsets; any read error gives an empty
 * result.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** The type of a file read from its first bytes; an empty string when none is known. */
public final class MimeDetector {
    /**
     * Flat pairs: each even index holds a hex prefix and the next one the type returned for it,
     * and the first match wins.
     */
    private static final String[] SIGNATURES = {
            "89504e47", "image/png", "ffd8ff", "image/jpeg", "47494638", "image/gif", "25504446", "application/pdf",
            "504b0304", "application/zip", "494433", "audio/mpeg", "1f8b", "application/gzip"};

    public static String detect(File file) {
        byte[] head = new byte[12];
        int read;
        try (InputStream in = new FileInputStream(file)) {
            // readNBytes stops at end of file, so a short file gives fewer bytes and a shorter hex
            // string.
            read = in.readNBytes(head, 0, head.length);
        } catch (IOException e) {
            return "";
        }
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < read; i++) {
            hex.append(String.format("%02x", head[i]));
        }
        String start = hex.toString();
        for (int i = 0; i < SIGNATURES.length; i += 2) {
            if (start.startsWith(SIGNATURES[i])) {
                return SIGNATURES[i + 1];
            }
        }
        // Each byte is two hex characters, so offset 16 is byte 8, and length 24 needs all 12
        // bytes.
        if (start.length() >= 24 && start.startsWith("52494646") && start.startsWith("57454250", 16)) {
            return "image/webp";
        }
        return start.length() >= 16 && start.startsWith("66747970", 8) ? "video/mp4" : "";
    }
}
