/*
 * One Parcelable.Creator shared by many parcelable classes, with the type number choosing which
 * class to build. createFromParcel either hands the parcel to a class's parcel constructor or
 * reads fields directly in a fixed order, so each case must read in the order its writer wrote.
 * newArray must map every type number to the same class that createFromParcel builds. Any number
 * without its own case, including 29 and negatives, falls through to CaptureInfo in both methods.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.versionedparcelable.ParcelImpl;

import java.util.ArrayList;

public final class TypedParcelCreator implements Parcelable.Creator {
    /**
     * Chooses the target class in both methods and stays fixed for the creator's lifetime.
     */
    public final int type;

    public TypedParcelCreator(int type) {
        this.type = type;
    }

    public final Object createFromParcel(Parcel parcel) {
        switch (this.type) {
            case 0:
                return new ItemInfo(parcel);
            case 1:
                return new EntryInfo(parcel);
            case 2:
                return new FrameInfo(parcel);
            case 3:
                return new HeaderInfo(parcel);
            case 4:
                ScrollState scrollState = new ScrollState();
                // Reads three ints in order: position, offset, then a flag where only 1 means
                // fromEnd.
                scrollState.position = parcel.readInt();
                scrollState.offset = parcel.readInt();
                scrollState.fromEnd = parcel.readInt() == 1;
                return scrollState;
            case 5:
                return new MetadataEntry(parcel);
            case 6:
                return new MediaBrowserCompat.MediaItem(parcel);
            case 7:
                // Reads a framework MediaDescription first and converts it; a null description
                // yields null instead of a compat object.
                MediaDescription mediaDescription = MediaDescription.CREATOR.createFromParcel(parcel);
                if (mediaDescription == null) {
                    return null;
                }
                String mediaId = MediaDescriptionHelper.getMediaId(mediaDescription);
                CharSequence title = MediaDescriptionHelper.getTitle(mediaDescription);
                CharSequence subtitle = MediaDescriptionHelper.getSubtitle(mediaDescription);
                CharSequence description = MediaDescriptionHelper.getDescription(mediaDescription);
                Bitmap iconBitmap = MediaDescriptionHelper.getIconBitmap(mediaDescription);
                Uri iconUri = MediaDescriptionHelper.getIconUri(mediaDescription);
                Bundle extras = MediaDescriptionHelper.getExtras(mediaDescription);
                // Extras are unparceled only when present, so with no extras both unparceled and
                // uri stay null.
                Bundle unparceled = extras != null ? ObjectsUtil.unparcelExtras(extras) : null;
                Uri uri = unparceled != null ? (Uri) unparceled.getParcelable("android.support.v4.media.description.MEDIA_URI") : null;
                if (uri != null) {
                    // A bundle holding only the media URI and the null flag stands for no extras
                    if (!unparceled.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG") || unparceled.size() != 2) {
                        // Both marker keys are removed so the returned extras hold only the other
                        // keys; for example, {MEDIA_URI, NULL_BUNDLE_FLAG, k} becomes {k}.
                        unparceled.remove("android.support.v4.media.description.MEDIA_URI");
                        unparceled.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG");
                        extras = unparceled;
                    } else {
                        extras = null;
                    }
                } else {
                    extras = unparceled;
                }
                if (uri == null) {
                    // Without a URI in the extras, the URI comes from the description through
                    // MediaUriHelper.
                    uri = MediaUriHelper.getMediaUri(mediaDescription);
                }
                MediaDescriptionCompat mediaDescriptionCompat = new MediaDescriptionCompat(mediaId, title, subtitle, description, iconBitmap, iconUri, extras, uri);
                // Keeps the framework description that the compat object was built from.
                mediaDescriptionCompat.mDescriptionFwk = mediaDescription;
                return mediaDescriptionCompat;
            case 8:
                return new MediaMetadataCompat(parcel);
            case 9:
                return new MediaSessionCompat.QueueItem(parcel);
            case 10:
                // Reads the wrapped parcelable with a null class loader before wrapping it in a
                // Token.
                Parcelable parcelable = parcel.readParcelable(null);
                return new MediaSessionCompat.Token(parcelable);
            case 11:
                return new MarkerInfo(parcel);
            case 12:
                return new PhotoInfo(parcel);
            case 13:
                return new LocationInfo(parcel);
            case 14:
                return new MessageInfo(parcel);
            case 15:
                return new PayloadInfo(parcel);
            case 16:
                return new StreamInfo(parcel);
            case 17:
                ViewState viewState = new ViewState(parcel);
                // The int value comes after the fields that ViewState's parcel constructor reads,
                // so it is read afterwards.
                viewState.value = parcel.readInt();
                return viewState;
            case 18:
                return new ParcelImpl(parcel);
            case 19:
                ParcelableVolumeInfo parcelableVolumeInfo = new ParcelableVolumeInfo();
                // Fields are read as volumeType, controlType, maxVolume, currentVolume, audioStream,
                // not in field order; the writer must use the same order.
                parcelableVolumeInfo.volumeType = parcel.readInt();
                parcelableVolumeInfo.controlType = parcel.readInt();
                parcelableVolumeInfo.maxVolume = parcel.readInt();
                parcelableVolumeInfo.currentVolume = parcel.readInt();
                parcelableVolumeInfo.audioStream = parcel.readInt();
                return parcelableVolumeInfo;
            case 20:
                return new PictureInfo(parcel);
            case 21:
                return new PlaybackStateCompat(parcel);
            case 22:
                return new PrivFrame(parcel);
            case 23:
                return new TextInfo(parcel);
            case 24:
                return new LinkInfo(parcel);
            case 25:
                // The style int is read before the value float, but the constructor takes the
                // value first; style 3 and 4.5f become new RatingCompat(4.5f, 3).
                int ratingStyle = parcel.readInt();
                float ratingValue = parcel.readFloat();
                return new RatingCompat(ratingValue, ratingStyle);
            case 26:
                CallbackHolder callbackHolder = new CallbackHolder();
                // A null binder leaves callback null. In the same process, queryLocalInterface can
                // return the RemoteCallback object itself; otherwise the binder is wrapped in a
                // RemoteCallbackProxy.
                IBinder binder = parcel.readStrongBinder();
                RemoteCallback callback = null;
                if (binder != null) {
                    IInterface localInterface = binder.queryLocalInterface(RemoteCallback.DESCRIPTOR);
                    if (localInterface != null && (localInterface instanceof RemoteCallback)) {
                        callback = (RemoteCallback) localInterface;
                    } else {
                        RemoteCallbackProxy proxy = new RemoteCallbackProxy();
                        proxy.remote = binder;
                        callback = proxy;
                    }
                }
                callbackHolder.callback = callback;
                return callbackHolder;
            case 27:
                ArrayList segments = new ArrayList();
                // List elements are read with Segment's class loader.
                parcel.readList(segments, Segment.class.getClassLoader());
                return new SegmentList(segments);
            case 28:
                // Fields are read as start, end, then value, which differs from the constructor's
                // value, start, end order.
                long start = parcel.readLong();
                long end = parcel.readLong();
                int value = parcel.readInt();
                return new Segment(value, start, end);
            default:
                // Reached for every type number not matched above.
                return new CaptureInfo(parcel);
        }
    }

    /**
     * Creates a typed array of the same class that createFromParcel builds for this type; all size
     * elements start null.
     */
    public final Object[] newArray(int size) {
        switch (this.type) {
            case 0:
                return new ItemInfo[size];
            case 1:
                return new EntryInfo[size];
            case 2:
                return new FrameInfo[size];
            case 3:
                return new HeaderInfo[size];
            case 4:
                return new ScrollState[size];
            case 5:
                return new MetadataEntry[size];
            case 6:
                return new MediaBrowserCompat.MediaItem[size];
            case 7:
                return new MediaDescriptionCompat[size];
            case 8:
                return new MediaMetadataCompat[size];
            case 9:
                return new MediaSessionCompat.QueueItem[size];
            case 10:
                return new MediaSessionCompat.Token[size];
            case 11:
                return new MarkerInfo[size];
            case 12:
                return new PhotoInfo[size];
            case 13:
                return new LocationInfo[size];
            case 14:
                return new MessageInfo[size];
            case 15:
                return new PayloadInfo[size];
            case 16:
                return new StreamInfo[size];
            case 17:
                return new ViewState[size];
            case 18:
                return new ParcelImpl[size];
            case 19:
                return new ParcelableVolumeInfo[size];
            case 20:
                return new PictureInfo[size];
            case 21:
                return new PlaybackStateCompat[size];
            case 22:
                return new PrivFrame[size];
            case 23:
                return new TextInfo[size];
            case 24:
                return new LinkInfo[size];
            case 25:
                return new RatingCompat[size];
            case 26:
                return new CallbackHolder[size];
            case 27:
                return new SegmentList[size];
            case 28:
                return new Segment[size];
            default:
                return new CaptureInfo[size];
        }
    }
}
