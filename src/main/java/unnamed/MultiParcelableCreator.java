/*
 * One Parcelable creator serves three saved-state types, chosen by the type field: 0 for
 * ViewSavedState, 1 for ChildSavedState and any other value for NestedSavedState. Both
 * createFromParcel overloads and newArray branch on the same field. The overload without a class
 * loader passes null wherever the other passes its loader.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class MultiParcelableCreator implements Parcelable.ClassLoaderCreator {
    /**
     * Fixed at construction, so a creator makes only one type; negative values fall to
     * NestedSavedState too.
     */
    public final int type;

    public MultiParcelableCreator(int type) {
        this.type = type;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.type) {
            case 0:
                Parcelable readParcelable = parcel.readParcelable(null);
                // Type 0 expects a null super state in the parcel and then returns the shared
                // EMPTY_STATE instance rather than a new object.
                if (readParcelable == null) {
                    return ViewSavedState.EMPTY_STATE;
                }
                // A non-null super state goes to Guards.fail with this message instead of being
                // kept.
                Guards.fail("superState must be null");
                return null;
            case 1:
                return new ChildSavedState(parcel, null);
            default:
                return new NestedSavedState(parcel, null);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.type) {
            case 0:
                return new ViewSavedState[size];
            case 1:
                return new ChildSavedState[size];
            default:
                return new NestedSavedState[size];
        }
    }

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        switch (this.type) {
            case 0:
                // Same path as the one-argument form, except that the super state is read with the
                // given class loader.
                Parcelable readParcelable = parcel.readParcelable(classLoader);
                if (readParcelable == null) {
                    return ViewSavedState.EMPTY_STATE;
                }
                Guards.fail("superState must be null");
                return null;
            case 1:
                return new ChildSavedState(parcel, classLoader);
            default:
                return new NestedSavedState(parcel, classLoader);
        }
    }
}
