package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** A stream's sample rate and its total number of samples. */
public final class StreamInfo implements Parcelable {
    public static final Parcelable.Creator<StreamInfo> CREATOR = new TypedParcelCreator(16);
    public final int sampleRate;
    public final long totalSamples;

    public StreamInfo(Parcel in) {
        sampleRate = in.readInt();
        totalSamples = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sampleRate);
        dest.writeLong(totalSamples);
    }
}
