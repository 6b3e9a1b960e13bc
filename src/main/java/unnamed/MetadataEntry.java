package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** A metadata entry of a stream; built from a parcel it is a keyed MP4 value with its locale and type indicators. */
public class MetadataEntry implements Parcelable {
    public static final Parcelable.Creator<MetadataEntry> CREATOR = new TypedParcelCreator(5);
    public final String key;
    public final byte[] value;
    public final int localeIndicator;
    public final int typeIndicator;

    public MetadataEntry() {
        this(null, null, 0, 0);
    }

    public MetadataEntry(Parcel in) {
        this(in.readString(), in.createByteArray(), in.readInt(), in.readInt());
    }

    private MetadataEntry(String key, byte[] value, int localeIndicator, int typeIndicator) {
        this.key = key;
        this.value = value;
        this.localeIndicator = localeIndicator;
        this.typeIndicator = typeIndicator;
    }

    /** Copies what the entry carries into the sink; entries without such data do nothing. */
    public void applyTo(MetadataSink sink) {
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
