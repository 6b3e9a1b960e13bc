/*
 * Holds a version code, a target version, extra flags and an array of Scope objects, and writes
 * them into a headered parcel under field ids 1 to 4. Reading goes through the shared
 * IndexedParcelCreator selected by index 24.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

public final class ScopeParcel extends ParcelableBase {
    public static final Parcelable.Creator<ScopeParcel> CREATOR = new IndexedParcelCreator(24);
    public final int extraFlags;
    public final int targetVersion;
    public final Scope[] scopes;
    public final int versionCode;

    public ScopeParcel(int versionCode, int targetVersion, int extraFlags, Scope[] scopes) {
        this.versionCode = versionCode;
        this.targetVersion = targetVersion;
        this.extraFlags = extraFlags;
        this.scopes = scopes;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned here must be passed to finishObjectHeader once all fields are
        // written.
        int headerStart = ParcelHelper.beginObjectHeader(parcel, 20293);
        // Each int field is preceded by a header carrying its field id, 1 to 3 in this order.
        ParcelHelper.writeHeader(parcel, 1, 4);
        parcel.writeInt(versionCode);
        ParcelHelper.writeHeader(parcel, 2, 4);
        parcel.writeInt(targetVersion);
        ParcelHelper.writeHeader(parcel, 3, 4);
        parcel.writeInt(extraFlags);
        // The Scope array goes under id 4, and the write flags are passed on to its elements.
        ParcelHelper.writeTypedArray(parcel, 4, scopes, flags);
        ParcelHelper.finishObjectHeader(parcel, headerStart);
    }
}
