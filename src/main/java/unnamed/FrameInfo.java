/*
 * Parcelable object frame written as three strings followed by a byte array, and read back in that
 * order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** An encapsulated object frame: a file with its type, name and description. */
public final class FrameInfo implements Parcelable {
    public static final Parcelable.Creator<FrameInfo> CREATOR = new TypedParcelCreator(2);
    public final String mimeType;
    public final String filename;
    public final String description;
    public final byte[] data;

    /**
     * The field order must match writeToParcel, because the parcel has no tags to tell the three
     * strings apart.
     */
    public FrameInfo(Parcel in) {
        mimeType = in.readString();
        filename = in.readString();
        description = in.readString();
        // createByteArray allocates a new array from the parcel, and a null array that was written
        // comes back as null.
        data = in.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mimeType);
        dest.writeString(filename);
        dest.writeString(description);
        dest.writeByteArray(data);
    }
}
