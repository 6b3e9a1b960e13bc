/*
 * Holds a single Uri.
 */
package unnamed;

import android.net.Uri;

public final class UriWrapper {
    public final Uri uri;

    public UriWrapper(Uri uri) {
        this.uri = uri;
    }
}
