/*
 * Parcelable set of ICY headers, written as an int, three strings and an int, and read back in
 * that same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Headers of an ICY stream; metadataInterval is the number of audio bytes between metadata blocks. */
public final class HeaderInfo implements Parcelable {
    public static final Parcelable.Creator<HeaderInfo> CREATOR = new TypedParcelCreator(3);
    public final int bitrate;
    public final String genre;
    public final String name;
    public final String url;
    public final int metadataInterval;

    /**
     * The order must match writeToParcel. Values carry no tags, so a mismatch reads the wrong
     * fields without any error.
     */
    public HeaderInfo(Parcel in) {
        bitrate = in.readInt();
        genre = in.readString();
        name = in.readString();
        url = in.readString();
        metadataInterval = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bitrate);
        dest.writeString(genre);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeInt(metadataInterval);
    }
}
