// Stand-in for the support library's PlaybackStateCompat (state, position, speed).
package android.support.v4.media.session;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.TypedParcelCreator;

public class PlaybackStateCompat implements Parcelable {
    public static final Parcelable.Creator<PlaybackStateCompat> CREATOR = new TypedParcelCreator(21);
    public final int state;
    public final long position;
    public final float speed;

    /**
     * Reads only state, position and speed; the library's parcel continues with more fields.
     */
    public PlaybackStateCompat(Parcel in) {
        state = in.readInt();
        position = in.readLong();
        speed = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(state);
        dest.writeLong(position);
        dest.writeFloat(speed);
    }
}
