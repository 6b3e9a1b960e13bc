/*
 * Immutable pair of an optional URI and title, read from a DataBuilder's first and second slots,
 * with equality and hashing over both fields. Static setup builds a DEFAULT instance from a fresh
 * builder, the field keys and a BundleCreator.
 */
package unnamed;

import android.net.Uri;

public final class MediaMetadataBundle implements Bundleable {
    public final Uri uri;
    public static final MediaMetadataBundle DEFAULT;
    public static final BundleCreator CREATOR;
    public final String title;
    public static final String FIELD_URI;
    public static final String FIELD_TITLE;
    public static final String FIELD_EXTRA;

    static {
        DataBuilder builder = new DataBuilder(13);
        DEFAULT = new MediaMetadataBundle(builder);
        // The keys are the base-36 strings of 0, 1 and 2, which are "0", "1" and "2".
        FIELD_URI = Integer.toString(0, 36);
        FIELD_TITLE = Integer.toString(1, 36);
        FIELD_EXTRA = Integer.toString(2, 36);
        CREATOR = new BundleCreator(26);
    }

    public MediaMetadataBundle(DataBuilder builder) {
        super();
        // The builder's slots are cast without a check, so a builder holding other types fails
        // here with ClassCastException.
        this.uri = (Uri)builder.first;
        this.title = (String)builder.second;
    }

    @Override
    public final boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }

        if(!(obj instanceof MediaMetadataBundle)) {
            return false;
        }

        if(!ObjectUtil.areEqual(this.uri, ((MediaMetadataBundle)obj).uri) || !ObjectUtil.areEqual(this.title, ((MediaMetadataBundle)obj).title)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        int titleHash = 0;
        int uriHash = this.uri == null ? 0 : this.uri.hashCode();
        String title = this.title;
        if(title != null) {
            titleHash = title.hashCode();
        }

        // A null field hashes as 0, so a null uri with the title "a" gives 0 * 31 + 97 = 97.
        return uriHash * 31 + titleHash;
    }
}
