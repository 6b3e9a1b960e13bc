package unnamed;

import android.os.SystemClock;

/**
 * Picks the first track, in formats order, whose bitrate scaled by playback speed fits the
 * bandwidth estimate. With formats ordered from highest to lowest bitrate, that is the best track
 * that fits.
 */
public final class AdaptiveTrackSelection extends TrackSelectionBase {
    public final float bandwidthFraction;
    public final long maxDurationForQualityDecreaseUs;
    public final long minDurationForQualityIncreaseUs;
    public final ByteRangeTable info;
    public final ProtectedPayloads clock;

    public float playbackSpeed;
    public int selectionReason;
    public int selectedIndex;

    public AdaptiveTrackSelection(MediaTrackGroup group, int[] tracks, ByteRangeTable info,
                           long maxDurationForQualityDecreaseMs, long minDurationForQualityIncreaseMs) {
        super(group, tracks);
        ProtectedPayloads defaultClock = ProtectedPayloads.defaultClock;
        this.info = info;
        // Milliseconds to microseconds, e.g. 10000 ms becomes 10,000,000 us.
        this.maxDurationForQualityDecreaseUs = maxDurationForQualityDecreaseMs * 1000L;
        this.minDurationForQualityIncreaseUs = minDurationForQualityIncreaseMs * 1000L;
        this.bandwidthFraction = 0.75f;
        this.clock = defaultClock;
        this.playbackSpeed = 1.0f;
        this.selectionReason = 0;
    }

    @Override
    public int getSelectionReason() {
        return selectionReason;
    }

    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onPlaybackSpeed(float speed) {
        playbackSpeed = speed;
    }

    @Override
    public Object getSelectionData() {
        return null;
    }

    @Override
    public void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs) {
        // Throws NullPointerException if clock is null.
        clock.getClass();
        long now = SystemClock.elapsedRealtime();
        // Reason 0 means nothing has been selected yet; the first call takes the ideal index
        // without any hold-back.
        if (selectionReason == 0) {
            selectionReason = 1;
            selectedIndex = determineIdealIndex(now);
            return;
        }
        int currentIndex = selectedIndex;
        selectedIndex = determineIdealIndex(now);
        if (selectedIndex != currentIndex) {
            // An excluded current track is never kept.
            if (!isTrackExcluded(now, currentIndex)) {
                TrackFormat currentFormat = formats[currentIndex];
                TrackFormat idealFormat = formats[selectedIndex];
                // A switch up is held back while playbackPositionUs is below the threshold; a
                // switch down is held while it is at or above minDurationForQualityIncreaseUs.
                if (idealFormat.bitrate > currentFormat.bitrate && playbackPositionUs < selectDurationForQualityIncreaseUs(bufferedDurationUs)) {
                    selectedIndex = currentIndex;
                } else if (idealFormat.bitrate < currentFormat.bitrate && playbackPositionUs >= minDurationForQualityIncreaseUs) {
                    selectedIndex = currentIndex;
                }
            }
            if (selectedIndex != currentIndex) {
                selectionReason = 3;
            }
        }
    }

    private long selectDurationForQualityIncreaseUs(long bufferedDurationUs) {
        // -9223372036854775807L marks an unknown duration
        boolean isBufferedDurationValid = bufferedDurationUs != -9223372036854775807L;
        if (isBufferedDurationValid && bufferedDurationUs <= maxDurationForQualityDecreaseUs) {
            // E.g. 4,000,000 us buffered with a 10,000,000 us limit gives 3,000,000 us.
            return (long) (bufferedDurationUs * bandwidthFraction);
        } else {
            return maxDurationForQualityDecreaseUs;
        }
    }

    public final int determineIdealIndex(long now) {
        ByteRangeTable info = this.info;
        long bitrateEstimate;
        BitrateMeter source = info.source;
        synchronized (source) {
            bitrateEstimate = source.bitrateEstimate;
        }
        // Only a share of the estimated bandwidth is relied upon
        long effectiveBitrate = (long) (bitrateEstimate * 0.7f);
        long bitrateEstimate2 = Math.max(0L, effectiveBitrate - info.length);
        long[][] offsets = info.offsets;
        // Maps the estimate through rows of [x, y] by linear interpolation. It needs at least two
        // rows, and estimates past either end extrapolate from the end segment. E.g. rows {0,0},
        // {1000,500}, {2000,2000} map 1500 to 1250.
        if (offsets != null) {
            int index = 1;
            while (index < info.offsets.length - 1 && info.offsets[index][0] < bitrateEstimate2) {
                index++;
            }
            long[] prev = info.offsets[index - 1];
            long[] next = info.offsets[index];
            float nextFraction = (float) (bitrateEstimate2 - prev[0]) / (next[0] - prev[0]);
            bitrateEstimate2 = prev[1] + ((long) (nextFraction * (next[1] - prev[1])));
        }
        int lowestQualityIndex = 0;
        for (int i = 0; i < length; i++) {
            // Long.MIN_VALUE as time ignores exclusions.
            if (now == Long.MIN_VALUE || !isTrackExcluded(now, i)) {
                TrackFormat format = formats[i];
                if (Math.round(format.bitrate * playbackSpeed) <= bitrateEstimate2) {
                    return i;
                } else {
                    lowestQualityIndex = i;
                }
            }
        }
        // If nothing fits, this is the last non-excluded index, or 0 when all are excluded.
        return lowestQualityIndex;
    }

    /**
     * Writes each entry's new time into slot 1 of the selected track, then writes their sum into
     * slot 0 of every entry. E.g. times 3 and 5 give 8 in each slot 0. trackTimes and
     * newSelectedTrackIndices need at least chunkTimes.length entries.
     */
    public static void updateChunkTimes(long[][][] chunkTimes, int selectedTrackIndex, long[][] trackTimes,
                                         int[] newSelectedTrackIndices) {
        long newTime = 0L;
        for (int i = 0; i < chunkTimes.length; i++) {
            chunkTimes[i][selectedTrackIndex][1] = trackTimes[i][newSelectedTrackIndices[i]];
            newTime += chunkTimes[i][selectedTrackIndex][1];
        }
        for (long[][] trackChunkTimes : chunkTimes) {
            trackChunkTimes[selectedTrackIndex][0] = newTime;
        }
    }
}
