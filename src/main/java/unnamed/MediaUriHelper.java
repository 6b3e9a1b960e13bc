/*
 * Reads the media URI straight from a MediaDescription's getter.
 */
package unnamed;

import android.media.MediaDescription;
import android.net.Uri;

public final class MediaUriHelper {
    public static Uri getMediaUri(MediaDescription description) {
        return description.getMediaUri();
    }
}
