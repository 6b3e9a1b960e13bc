/*
 * Parcelable.Creator that decodes one SafeParcel object. It validates the header to find where the
 * object ends, then reads tagged fields until that position. It keeps three ints and a Scope array
 * and builds a ScopeParcel from them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads a ScopeParcel (kind 24) from its SafeParcel fields 1 to 4; unknown fields are skipped. */
public final class IndexedParcelCreator implements Parcelable.Creator<ScopeParcel> {
    public final int kind;

    public IndexedParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public ScopeParcel createFromParcel(Parcel parcel) {
        // Returns the object's end position, so the loop stops at this object's end even if more
        // data follows in the parcel.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Size 4 lets field ids 1 to 3 index the array directly; any int field that is absent
        // stays 0.
        int[] ints = new int[4];
        // Stays null when field 4 is absent.
        Scope[] scopes = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int field = SafeParcelReader.getFieldId(header);
            if (field >= 1 && field <= 3) {
                ints[field] = SafeParcelReader.readInt(parcel, header);
            } else if (field == 4) {
                scopes = SafeParcelReader.createTypedArray(parcel, header, Scope.CREATOR);
            } else {
                // Skips the unknown field by its size from the header, so the reader stays aligned
                // for the fields that follow.
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Throws if the reads ran past the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ScopeParcel(ints[1], ints[2], ints[3], scopes);
    }

    @Override
    public ScopeParcel[] newArray(int size) {
        return new ScopeParcel[size];
    }
}
