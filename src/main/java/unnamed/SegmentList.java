package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** The slow-motion segments of a video. */
public final class SegmentList implements Parcelable {
    public static final Parcelable.Creator<SegmentList> CREATOR = new TypedParcelCreator(27);
    public final List segments;

    public SegmentList(List segments) {
        this.segments = segments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(segments);
    }
}
