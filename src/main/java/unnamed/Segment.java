package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** A slow-motion part of a video: from start to end (ms), played value times slower. */
public final class Segment implements Parcelable {
    public static final Parcelable.Creator<Segment> CREATOR = new TypedParcelCreator(28);
    public final int value;
    public final long start;
    public final long end;

    public Segment(int value, long start, long end) {
        this.value = value;
        this.start = start;
        this.end = end;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(start);
        dest.writeLong(end);
        dest.writeInt(value);
    }
}
