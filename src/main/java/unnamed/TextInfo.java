/*
 * ID3 text information frame carried across a Parcel. writeToParcel writes id, description and the
 * value list, and the Parcel constructor reads them back in the same order, passing the id to
 * Id3Frame.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** A text information frame and its values. */
public final class TextInfo extends Id3Frame {
    public static final Parcelable.Creator<TextInfo> CREATOR = new TypedParcelCreator(23);
    public final String description;
    public final List<String> values;

    public TextInfo(Parcel in) {
        super(in.readString());
        description = in.readString();
        // createStringArrayList reads what writeStringList writes.
        values = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(description);
        dest.writeStringList(values);
    }
}
