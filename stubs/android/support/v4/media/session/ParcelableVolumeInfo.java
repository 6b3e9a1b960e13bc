// Stand-in for the support library's ParcelableVolumeInfo, with the app's shrunk field names.
package android.support.v4.media.session;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.TypedParcelCreator;

/** g volume type, h audio stream, i control type, j max volume, k current volume. */
public class ParcelableVolumeInfo implements Parcelable {
    public static final Parcelable.Creator<ParcelableVolumeInfo> CREATOR = new TypedParcelCreator(19);
    public int g;
    public int h;
    public int i;
    public int j;
    public int k;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(g);
        dest.writeInt(i);
        dest.writeInt(j);
        dest.writeInt(k);
        dest.writeInt(h);
    }
}
