/*
 * Parcelable URL link frame, written as frame id, description and url, and read back in that
 * order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** A URL link frame. */
public final class LinkInfo extends Id3Frame {
    public static final Parcelable.Creator<LinkInfo> CREATOR = new TypedParcelCreator(24);
    public final String description;
    public final String url;

    public LinkInfo(Parcel in) {
        // The frame id is read first because writeToParcel writes it first; it goes to Id3Frame
        // before the other fields are set.
        super(in.readString());
        description = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(description);
        dest.writeString(url);
    }
}
