// Stand-in for androidx.versionedparcelable.ParcelImpl: keeps the versioned parcel's bytes as they came.
package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.TypedParcelCreator;

public class ParcelImpl implements Parcelable {
    public static final Parcelable.Creator<ParcelImpl> CREATOR = new TypedParcelCreator(18);
    public final byte[] data;

    public ParcelImpl(Parcel in) {
        // Reads one byte array; the library decodes a versioned parcelable instead.
        data = in.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
    }
}
