package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** A metadata frame of an unknown id, kept as its bytes. */
public final class PayloadInfo implements Parcelable {
    public static final Parcelable.Creator<PayloadInfo> CREATOR = new TypedParcelCreator(15);
    public final String id;
    public final byte[] data;

    public PayloadInfo(Parcel in) {
        id = in.readString();
        data = in.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeByteArray(data);
    }
}
