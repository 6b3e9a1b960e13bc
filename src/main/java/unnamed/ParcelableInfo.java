/*
 * Writes a single int, version, in the SafeParcel format: an object header, then field 1 with a
 * 4-byte size, then the value.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Telemetry settings sent with a service connection. */
public final class ParcelableInfo extends ParcelableBase {
    public static final Parcelable.Creator<ParcelableInfo> CREATOR = new ResultCreator(7);
    public final int version;

    public ParcelableInfo(int version) {
        this.version = version;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = ParcelHelper.beginObjectHeader(dest, 20293);
        ParcelHelper.writeHeader(dest, 1, 4);
        dest.writeInt(version);
        // Goes back and stores the object's byte length in the placeholder int that
        // beginObjectHeader left, then returns to the end.
        ParcelHelper.finishObjectHeader(dest, start);
    }
}
