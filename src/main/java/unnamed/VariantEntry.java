package unnamed;

import android.net.Uri;

/** A variant stream of a multivariant playlist. */
public final class VariantEntry {
    public final Uri url;

    public VariantEntry(Uri url) {
        this.url = url;
    }
}
