package unnamed;

import android.net.Uri;

/** An alternative rendition (audio, subtitles, captions) of a multivariant playlist. */
public final class RenditionEntry {
    public final Uri url;

    public RenditionEntry(Uri url) {
        this.url = url;
    }
}
