/*
 * Holds one of two kinds of stream description, chosen by which constructor runs: a program-map
 * elementary stream (type, language, DVB subtitles, descriptor bytes) or a stream's sample rate
 * and total sample count. The fields of the other kind are left at 0, -1, null or empty. Only the
 * sample rate and count travel through a Parcel, written as an int then a long and read back in
 * that order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One class for the kinds of stream description: an elementary stream of a program map (type,
 * language, subtitles, descriptors) and a stream's sample rate and sample count (FLAC, parcels).
 */
public final class StreamInfo implements Parcelable {
    public static final Parcelable.Creator<StreamInfo> CREATOR = new TypedParcelCreator(16);
    public final int streamType;
    public final String language;
    public final List<SubtitleInfo> subtitles;
    public final byte[] descriptorBytes;
    public final int sampleRate;
    public final long totalSamples;

    /**
     * flags is not stored, and sampleRate and totalSamples stay 0 for this kind of entry.
     */
    public StreamInfo(int streamType, String language, List<SubtitleInfo> subtitles, byte[] descriptorBytes, int flags) {
        this.streamType = streamType;
        this.language = language;
        this.subtitles = subtitles;
        this.descriptorBytes = descriptorBytes;
        this.sampleRate = 0;
        this.totalSamples = 0;
    }

    /**
     * streamType -1 and an empty descriptor array mark an entry that carries only sample values.
     */
    public StreamInfo(int sampleRate, long totalSamples) {
        this.streamType = -1;
        this.language = null;
        this.subtitles = null;
        this.descriptorBytes = ByteUtil.EMPTY;
        this.sampleRate = sampleRate;
        this.totalSamples = totalSamples;
    }

    public StreamInfo(Parcel in) {
        this(in.readInt(), in.readLong());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sampleRate);
        dest.writeLong(totalSamples);
    }
}
