// Stand-in for the support library's MediaSessionCompat, holding its QueueItem and Token.
package android.support.v4.media.session;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaDescriptionCompat;

import unnamed.TypedParcelCreator;

public class MediaSessionCompat {
    public static final class QueueItem implements Parcelable {
        public static final Parcelable.Creator<QueueItem> CREATOR = new TypedParcelCreator(9);
        public final MediaDescriptionCompat description;
        public final long id;

        public QueueItem(Parcel in) {
            description = MediaDescriptionCompat.CREATOR.createFromParcel(in);
            id = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            description.writeToParcel(dest, flags);
            dest.writeLong(id);
        }
    }

    public static final class Token implements Parcelable {
        public static final Parcelable.Creator<Token> CREATOR = new TypedParcelCreator(10);
        public final Parcelable inner;

        public Token(Parcelable inner) {
            this.inner = inner;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Always written as a parcelable; the library does this from API 21 and writes a
            // binder on older releases.
            dest.writeParcelable(inner, flags);
        }
    }
}
