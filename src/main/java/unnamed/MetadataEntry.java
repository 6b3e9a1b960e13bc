package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** A keyed metadata value of an MP4 file, with its locale and type indicators. */
public class MetadataEntry implements Parcelable {
    public static final Parcelable.Creator<MetadataEntry> CREATOR = new TypedParcelCreator(5);
    public final String key;
    public final byte[] value;
    public final int localeIndicator;
    public final int typeIndicator;

    public MetadataEntry(Parcel in) {
        key = in.readString();
        value = in.createByteArray();
        localeIndicator = in.readInt();
        typeIndicator = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeByteArray(value);
        dest.writeInt(localeIndicator);
        dest.writeInt(typeIndicator);
    }
}
