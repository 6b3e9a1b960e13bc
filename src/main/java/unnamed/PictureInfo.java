/*
 * Parcelable picture record whose Parcel constructor and writeToParcel handle its six fields in
 * one fixed order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** A picture from the metadata, with its type, size and encoded bytes. */
public final class PictureInfo implements Parcelable {
    public static final Parcelable.Creator<PictureInfo> CREATOR = new TypedParcelCreator(20);
    public final int pictureType;
    public final String mimeType;
    public final String description;
    public final int width;
    public final int height;
    public final byte[] pictureData;

    /**
     * Reads in writeToParcel's order: an int, two strings, two ints, then the byte array; any
     * change must be made in both places.
     */
    public PictureInfo(Parcel in) {
        pictureType = in.readInt();
        mimeType = in.readString();
        description = in.readString();
        width = in.readInt();
        height = in.readInt();
        // createByteArray returns what writeByteArray stored, so a null pictureData comes back as
        // null.
        pictureData = in.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pictureType);
        dest.writeString(mimeType);
        dest.writeString(description);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeByteArray(pictureData);
    }
}
