/*
 * Parcelable.Creator that checks kind on every call. Both methods throw IllegalStateException for
 * any kind other than 2, so a wrongly built creator fails only when it is used.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads ID3 frames back from parcels. Kind 2: PictureFrame. */
public final class FrameCreator implements Parcelable.Creator {
    public final int kind;

    public FrameCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        switch (kind) {
            case 2:
                return new PictureFrame(source);
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 2:
                // Returns an array typed to the kind's class, so Parcel can fill a typed array.
                return new PictureFrame[size];
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
