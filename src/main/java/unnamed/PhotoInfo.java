/*
 * Parcelable holder of five longs; the Parcel constructor reads them in the same order
 * writeToParcel writes them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Where the still image and the video of a motion photo lie in the file. */
public final class PhotoInfo implements Parcelable {
    public static final Parcelable.Creator<PhotoInfo> CREATOR = new TypedParcelCreator(12);
    public final long photoStartPosition;
    public final long photoSize;
    public final long photoPresentationTimestampUs;
    public final long videoStartPosition;
    public final long videoSize;

    /**
     * A Parcel carries no field names, so this order must match writeToParcel exactly; swapping
     * two reads would silently mix positions and sizes.
     */
    public PhotoInfo(Parcel in) {
        photoStartPosition = in.readLong();
        photoSize = in.readLong();
        photoPresentationTimestampUs = in.readLong();
        videoStartPosition = in.readLong();
        videoSize = in.readLong();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(photoStartPosition);
        dest.writeLong(photoSize);
        dest.writeLong(photoPresentationTimestampUs);
        dest.writeLong(videoStartPosition);
        dest.writeLong(videoSize);
    }
}
