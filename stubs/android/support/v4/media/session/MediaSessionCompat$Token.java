// Stand-in for the support library's MediaSessionCompat.Token, under the binary name the app imports.
package android.support.v4.media.session;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.TypedParcelCreator;

public class MediaSessionCompat$Token implements Parcelable {
    public static final Parcelable.Creator<MediaSessionCompat$Token> CREATOR = new TypedParcelCreator(10);
    public final Parcelable inner;

    public MediaSessionCompat$Token(Parcelable inner) {
        this.inner = inner;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(inner, flags);
    }
}
