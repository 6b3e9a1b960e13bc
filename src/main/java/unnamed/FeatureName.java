/*
 * Parcelable feature name written in SafeParcel form: an object header, then the name as field 1,
 * then the header is closed with the final length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** A named feature that a service offers. */
public final class FeatureName extends ParcelableBase {
    public static final Parcelable.Creator<FeatureName> CREATOR = new ResultCreator(6);
    public final String name;

    public FeatureName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The header's start position is kept so that finishObjectHeader can fill in the object's
        // size once all fields are written.
        int start = ParcelHelper.beginObjectHeader(dest, 20293);
        // With false, a null name is left out of the parcel instead of being written as a null
        // field.
        SafeParcelWriter.writeString(dest, 1, name, false);
        ParcelHelper.finishObjectHeader(dest, start);
    }
}
