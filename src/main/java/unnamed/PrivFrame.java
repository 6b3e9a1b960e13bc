/*
 * Holds an owner string and raw bytes, parcelled as exactly those two values.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** ID3 "PRIV" frame: private data of the owner it names. */
public final class PrivFrame extends Id3Frame {
    public static final Parcelable.Creator<PrivFrame> CREATOR = new TypedParcelCreator(22);
    public final String owner;
    public final byte[] privateData;

    public PrivFrame(String owner, byte[] privateData) {
        super("PRIV");
        this.owner = owner;
        this.privateData = privateData;
    }

    /**
     * Reads owner then bytes, the order writeToParcel writes; the frame id is not parcelled
     * because the two-argument constructor always sets "PRIV".
     */
    public PrivFrame(Parcel in) {
        this(in.readString(), in.createByteArray());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(owner);
        dest.writeByteArray(privateData);
    }
}
