/*
 * Parcelable pair of float coordinates; the parcel constructor must read latitude then longitude
 * in the order writeToParcel writes them, or the values come back swapped.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** A location recorded in a video's metadata. */
public final class LocationInfo implements Parcelable {
    public static final Parcelable.Creator<LocationInfo> CREATOR = new TypedParcelCreator(13);
    public final float latitude;
    public final float longitude;

    public LocationInfo(Parcel in) {
        latitude = in.readFloat();
        longitude = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(latitude);
        dest.writeFloat(longitude);
    }
}
