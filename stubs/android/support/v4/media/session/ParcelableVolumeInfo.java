// Stand-in for the support library's ParcelableVolumeInfo.
package android.support.v4.media.session;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.TypedParcelCreator;

public class ParcelableVolumeInfo implements Parcelable {
    public static final Parcelable.Creator<ParcelableVolumeInfo> CREATOR = new TypedParcelCreator(19);
    public int volumeType;
    public int audioStream;
    public int controlType;
    public int maxVolume;
    public int currentVolume;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(volumeType);
        dest.writeInt(controlType);
        dest.writeInt(maxVolume);
        dest.writeInt(currentVolume);
        dest.writeInt(audioStream);
    }
}
