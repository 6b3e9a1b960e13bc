/*
 * Parcelable frame of three strings, written and read in the same order: language, description,
 * text.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** A comment frame: language, short description and text. */
public final class EntryInfo implements Parcelable {
    /**
     * Parcels are read back through a TypedParcelCreator built with kind 1.
     */
    public static final Parcelable.Creator<EntryInfo> CREATOR = new TypedParcelCreator(1);
    public final String language;
    public final String description;
    public final String text;

    /**
     * Reads in the same order that writeToParcel writes. Strings carry no field tags, so changing
     * one order without the other swaps the fields silently.
     */
    public EntryInfo(Parcel in) {
        language = in.readString();
        description = in.readString();
        text = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(language);
        dest.writeString(description);
        dest.writeString(text);
    }
}
