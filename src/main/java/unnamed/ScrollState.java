package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Saved scroll of a list: the anchor item's position, its offset, and whether the list lays out from its end. */
public final class ScrollState implements Parcelable {
    public static final Parcelable.Creator<ScrollState> CREATOR = new TypedParcelCreator(4);
    public int position;
    public int offset;
    public boolean fromEnd;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeInt(offset);
        dest.writeInt(fromEnd ? 1 : 0);
    }
}
