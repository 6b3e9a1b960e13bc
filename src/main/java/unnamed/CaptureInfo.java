/*
 * Carries two capture settings across a Parcel, so the reading constructor and writeToParcel must
 * agree on field order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Capture settings of a slow-motion video. */
public final class CaptureInfo implements Parcelable {
    public static final Parcelable.Creator<CaptureInfo> CREATOR = new TypedParcelCreator(29);
    public final float captureFrameRate;
    public final int svcTemporalLayerCount;

    /**
     * Reads the float before the int, matching writeToParcel; swapping the two reads would misread
     * both values.
     */
    public CaptureInfo(Parcel in) {
        captureFrameRate = in.readFloat();
        svcTemporalLayerCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(captureFrameRate);
        dest.writeInt(svcTemporalLayerCount);
    }
}
