package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** A private frame: its owner's id and data. */
public final class PrivateInfo implements Parcelable {
    public static final Parcelable.Creator<PrivateInfo> CREATOR = new TypedParcelCreator(22);
    public final String owner;
    public final byte[] privateData;

    public PrivateInfo(Parcel in) {
        owner = in.readString();
        privateData = in.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(owner);
        dest.writeByteArray(privateData);
    }
}
