package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Metadata from an ICY stream: the raw text with the title and URL parsed from it. */
public final class ItemInfo implements Parcelable {
    public static final Parcelable.Creator<ItemInfo> CREATOR = new TypedParcelCreator(0);
    public final byte[] rawMetadata;
    public final String title;
    public final String url;

    public ItemInfo(Parcel in) {
        rawMetadata = in.createByteArray();
        title = in.readString();
        url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(rawMetadata);
        dest.writeString(title);
        dest.writeString(url);
    }
}
