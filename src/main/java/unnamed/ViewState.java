package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/** Saved state of a view that keeps one int beside its superclass's state. */
public final class ViewState extends View.BaseSavedState {
    public static final Parcelable.Creator<ViewState> CREATOR = new TypedParcelCreator(17);
    public int value;

    public ViewState(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(value);
    }
}
