package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Saved state of a view, holding the state of the view class it extends; EMPTY_STATE stands for a
 * class that saved none.
 */
public abstract class ViewSavedState implements Parcelable {
    public static final ViewSavedState EMPTY_STATE = new ViewSavedState() {
    };
    public static final Parcelable.Creator<ViewSavedState> CREATOR = new MultiParcelableCreator(0);
    public final Parcelable superState;

    private ViewSavedState() {
        superState = null;
    }

    public ViewSavedState(Parcel in, ClassLoader loader) {
        Parcelable state = in.readParcelable(loader);
        superState = state != null ? state : EMPTY_STATE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(superState, flags);
    }
}
