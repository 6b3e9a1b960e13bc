/*
 * Pager saved state that adds the current page and the adapter's own parcelable to the base view
 * state, read back in write order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Saved state of a pager: the current page and its adapter's saved state. */
public final class NestedSavedState extends ViewSavedState {
    public static final Parcelable.Creator<NestedSavedState> CREATOR = new MultiParcelableCreator(2);
    public final int position;
    public final Parcelable adapterState;

    public NestedSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        // A null loader falls back to this class's loader so the nested adapter state can still be
        // read.
        ClassLoader classLoader = loader != null ? loader : NestedSavedState.class.getClassLoader();
        position = in.readInt();
        adapterState = in.readParcelable(classLoader);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(position);
        dest.writeParcelable(adapterState, flags);
    }
}
