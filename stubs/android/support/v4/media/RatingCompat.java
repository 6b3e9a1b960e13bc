// Stand-in for the support library's RatingCompat.
package android.support.v4.media;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.TypedParcelCreator;

public class RatingCompat implements Parcelable {
    public static final Parcelable.Creator<RatingCompat> CREATOR = new TypedParcelCreator(25);
    public final float value;
    public final int style;

    public RatingCompat(float value, int style) {
        this.value = value;
        this.style = style;
    }

    @Override
    public int describeContents() {
        // Always 0 here; the library returns the rating style.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(style);
        dest.writeFloat(value);
    }
}
