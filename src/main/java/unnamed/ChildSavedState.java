/*
 * Adds the layout's state after the view's own saved fields, both when writing and when reading,
 * so the two orders must stay aligned.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Saved state of a list view: its layout's own saved state. */
public final class ChildSavedState extends ViewSavedState {
    public static final Parcelable.Creator<ChildSavedState> CREATOR = new MultiParcelableCreator(1);
    public final Parcelable layoutState;

    public ChildSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        // Without a given loader, this class's own loader is used to rebuild the layout's
        // Parcelable.
        layoutState = in.readParcelable(loader != null ? loader : ChildSavedState.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(layoutState, flags);
    }
}
