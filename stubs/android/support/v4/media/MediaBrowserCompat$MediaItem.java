// Stand-in for the support library's MediaBrowserCompat.MediaItem, under the binary name the app imports.
package android.support.v4.media;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.TypedParcelCreator;

public class MediaBrowserCompat$MediaItem implements Parcelable {
    public static final Parcelable.Creator<MediaBrowserCompat$MediaItem> CREATOR = new TypedParcelCreator(6);
    public final int flags;
    public final MediaDescriptionCompat description;

    public MediaBrowserCompat$MediaItem(Parcel in) {
        flags = in.readInt();
        description = MediaDescriptionCompat.CREATOR.createFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.flags);
        description.writeToParcel(dest, flags);
    }
}
