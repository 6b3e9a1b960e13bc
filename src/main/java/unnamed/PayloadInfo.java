package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** A metadata frame of an unknown id, kept as its bytes. */
public final class PayloadInfo extends Id3Frame {
    public static final Parcelable.Creator<PayloadInfo> CREATOR = new TypedParcelCreator(15);
    public final byte[] data;

    public PayloadInfo(Parcel in) {
        super(in.readString());
        data = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeByteArray(data);
    }
}
