// Stand-in for the support library's MediaBrowserCompat, holding its MediaItem.
package android.support.v4.media;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.TypedParcelCreator;

public final class MediaBrowserCompat {
    public static class MediaItem implements Parcelable {
        public static final Parcelable.Creator<MediaItem> CREATOR = new TypedParcelCreator(6);
        public final int flags;
        public final MediaDescriptionCompat description;

        public MediaItem(Parcel in) {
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
}
