/*
 * Parcels a callback as nothing but its binder, and the parcel is read back through the
 * TypedParcelCreator held in CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Carries a RemoteCallback across processes as its binder. */
public final class CallbackHolder implements Parcelable {
    public static final Parcelable.Creator<CallbackHolder> CREATOR = new TypedParcelCreator(26);
    public RemoteCallback callback;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // With no callback set, a null binder is written, so the slot is still present in the
        // parcel.
        dest.writeStrongBinder(callback != null ? callback.asBinder() : null);
    }
}
