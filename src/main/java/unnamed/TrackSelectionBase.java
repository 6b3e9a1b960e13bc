package unnamed;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Selection among some tracks of a group. formats holds their formats from highest to lowest
 * bitrate; a track is excluded while excludedUntilMs for its index lies after the current time.
 */
public abstract class TrackSelectionBase implements TrackSelection {
    public final MediaTrackGroup group;
    public final int length;
    public final TrackFormat[] formats;
    public final long[] excludedUntilMs;

    public TrackSelectionBase(MediaTrackGroup group, int[] tracks) {
        this.group = group;
        this.length = tracks.length;
        this.formats = new TrackFormat[length];
        for (int i = 0; i < length; i++) {
            formats[i] = group.formats[tracks[i]];
        }
        Arrays.sort(formats, Comparator.comparingInt((TrackFormat format) -> format.bitrate).reversed());
        this.excludedUntilMs = new long[length];
    }

    public final boolean isTrackExcluded(long nowMs, int index) {
        return excludedUntilMs[index] > nowMs;
    }
}
