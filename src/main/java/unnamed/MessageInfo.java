/*
 * Parcelable stream event message; the parcel constructor reads scheme, value, duration, id and
 * payload in the same order writeToParcel writes them, so a new field needs matching positions in
 * both.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** An event message carried in a media stream. */
public final class MessageInfo implements Parcelable {
    public static final Parcelable.Creator<MessageInfo> CREATOR = new TypedParcelCreator(14);
    public final String schemeIdUri;
    public final String value;
    public final long durationMs;
    public final long id;
    public final byte[] messageData;

    public MessageInfo(Parcel in) {
        schemeIdUri = in.readString();
        value = in.readString();
        durationMs = in.readLong();
        id = in.readLong();
        // createByteArray returns a new array, and a null array written by writeByteArray comes
        // back as null.
        messageData = in.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(schemeIdUri);
        dest.writeString(value);
        dest.writeLong(durationMs);
        dest.writeLong(id);
        dest.writeByteArray(messageData);
    }
}
