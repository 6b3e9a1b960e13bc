package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** A URL link frame. */
public final class LinkInfo implements Parcelable {
    public static final Parcelable.Creator<LinkInfo> CREATOR = new TypedParcelCreator(24);
    public final String id;
    public final String description;
    public final String url;

    public LinkInfo(Parcel in) {
        id = in.readString();
        description = in.readString();
        url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(description);
        dest.writeString(url);
    }
}
