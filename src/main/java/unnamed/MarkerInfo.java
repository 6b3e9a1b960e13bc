/*
 * Parcelable chapter frame; the parcel constructor reads id, start and end in the exact order
 * writeToParcel writes them, so both must change together.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** A chapter frame: its id and its start and end times in milliseconds. */
public final class MarkerInfo implements Parcelable {
    public static final Parcelable.Creator<MarkerInfo> CREATOR = new TypedParcelCreator(11);
    public final String chapterId;
    public final int startTimeMs;
    public final int endTimeMs;

    public MarkerInfo(Parcel in) {
        chapterId = in.readString();
        // Times are ints, so anything above 2147483647 ms, about 24.8 days, cannot be held.
        startTimeMs = in.readInt();
        endTimeMs = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chapterId);
        dest.writeInt(startTimeMs);
        dest.writeInt(endTimeMs);
    }
}
