/*
 * Chooses which track of a group to play from a shared bandwidth estimate. determineIdealIndex
 * turns the estimate into an allocated bitrate and scans the formats for one that fits.
 * updateSelectedTrack calls it on each update. The first call adopts the result directly; later
 * calls keep the current track unless the buffered duration allows the switch. selectedIndex,
 * selectionReason and playbackSpeed are state carried between calls, and setCheckpointValues fills
 * the checkpoint arrays that the allocation step reads.
 */
package unnamed;

import android.os.SystemClock;

public final class AdaptiveTrackSelection extends TrackSelectionBase {
    /**
     * Fraction of a short available window that must be buffered before switching up; fixed at
     * 0.75 by the constructor.
     */
    public final float bufferedFractionToLiveEdgeForQualityIncrease;
    public final long minDurationForQualityIncreaseUs;
    public final long maxDurationForQualityDecreaseUs;
    public final ByteRangeTable bandwidthProvider;
    public final ProtectedPayloads clock;

    public float playbackSpeed;
    public int selectionReason;
    public int selectedIndex;

    public AdaptiveTrackSelection(MediaTrackGroup group, int[] tracks, ByteRangeTable bandwidthProvider,
                           long minDurationForQualityIncreaseMs, long maxDurationForQualityDecreaseMs) {
        super(group, tracks);
        ProtectedPayloads defaultClock = ProtectedPayloads.defaultClock;
        this.bandwidthProvider = bandwidthProvider;
        // Millisecond arguments become microseconds, e.g. 10,000 ms gives 10,000,000 us.
        this.minDurationForQualityIncreaseUs = minDurationForQualityIncreaseMs * 1000L;
        this.maxDurationForQualityDecreaseUs = maxDurationForQualityDecreaseMs * 1000L;
        this.bufferedFractionToLiveEdgeForQualityIncrease = 0.75f;
        this.clock = defaultClock;
        this.playbackSpeed = 1.0f;
        // Reason 0 means no selection has been made yet, which updateSelectedTrack checks first.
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
    public void updateSelectedTrack(long bufferedDurationUs, long availableDurationUs) {
        clock.getClass();
        long now = SystemClock.elapsedRealtime();
        // The first update takes the ideal index with no hysteresis and moves the reason to 1.
        if (selectionReason == 0) {
            selectionReason = 1;
            selectedIndex = determineIdealIndex(now);
            return;
        }
        int currentIndex = selectedIndex;
        selectedIndex = determineIdealIndex(now);
        if (selectedIndex != currentIndex) {
            // When the current track is excluded, the buffer checks are skipped and the switch
            // always stands.
            if (!isTrackExcluded(now, currentIndex)) {
                TrackFormat currentFormat = formats[currentIndex];
                TrackFormat idealFormat = formats[selectedIndex];
                // A switch up is held back while bufferedDurationUs is below the threshold; a
                // switch down is held while it is at or above maxDurationForQualityDecreaseUs.
                if (idealFormat.bitrate > currentFormat.bitrate && bufferedDurationUs < minDurationForQualityIncreaseUs(availableDurationUs)) {
                    selectedIndex = currentIndex;
                } else if (idealFormat.bitrate < currentFormat.bitrate && bufferedDurationUs >= maxDurationForQualityDecreaseUs) {
                    selectedIndex = currentIndex;
                }
            }
            // Reason 3 is recorded only when the index really changed after the buffer checks.
            if (selectedIndex != currentIndex) {
                selectionReason = 3;
            }
        }
    }

    /**
     * Threshold for switching up. When the available duration is known and no longer than the
     * configured minimum, it shrinks to a fraction of that duration so a short window can still
     * allow an increase.
     */
    private long minDurationForQualityIncreaseUs(long availableDurationUs) {
        // -9223372036854775807L marks an unknown duration
        boolean isAvailableDurationValid = availableDurationUs != -9223372036854775807L;
        if (isAvailableDurationValid && availableDurationUs <= minDurationForQualityIncreaseUs) {
            // E.g. 4,000,000 us available with a 10,000,000 us limit gives 3,000,000 us.
            return (long) (availableDurationUs * bufferedFractionToLiveEdgeForQualityIncrease);
        } else {
            return minDurationForQualityIncreaseUs;
        }
    }

    public final int determineIdealIndex(long now) {
        long bitrateEstimate;
        BitrateMeter bandwidthMeter = bandwidthProvider.bandwidthMeter;
        // The estimate is read under the meter's lock, the same object other code may update.
        synchronized (bandwidthMeter) {
            bitrateEstimate = bandwidthMeter.bitrateEstimate;
        }
        // Only a share of the estimated bandwidth is relied upon
        long totalBandwidth = (long) (bitrateEstimate * 0.7f);
        // Reserved bandwidth is subtracted and the result floored at 0, e.g. estimate 2,000,000
        // gives 1,400,000, minus 400,000 reserved gives 1,000,000.
        long allocatedBandwidth = Math.max(0L, totalBandwidth - bandwidthProvider.reservedBandwidth);
        long[][] allocationCheckpoints = bandwidthProvider.allocationCheckpoints;
        // Checkpoints map the allocation piecewise-linearly; x is slot 0 and y is slot 1, and at
        // least two rows are needed.
        if (allocationCheckpoints != null) {
            int index = 1;
            // Stops at the first segment whose upper x reaches the allocation, or at the last
            // segment, so values past either end are extrapolated. E.g. rows
            // {0,0},{1000,500},{3000,2500} with 2000 give index 2, fraction 0.5, result
            // 500+1000=1500.
            while (index < allocationCheckpoints.length - 1 && allocationCheckpoints[index][0] < allocatedBandwidth) {
                index++;
            }
            long[] prev = allocationCheckpoints[index - 1];
            long[] next = allocationCheckpoints[index];
            float nextFraction = (float) (allocatedBandwidth - prev[0]) / (next[0] - prev[0]);
            allocatedBandwidth = prev[1] + ((long) (nextFraction * (next[1] - prev[1])));
        }
        int lowestQualityIndex = 0;
        for (int i = 0; i < length; i++) {
            // Long.MIN_VALUE as now disables the exclusion check so every track is considered.
            if (now == Long.MIN_VALUE || !isTrackExcluded(now, i)) {
                TrackFormat format = formats[i];
                // Bitrate is scaled by playback speed, so at 2.0 a 1,000,000 bps track needs
                // 2,000,000.
                if (Math.round(format.bitrate * playbackSpeed) <= allocatedBandwidth) {
                    return i;
                } else {
                    lowestQualityIndex = i;
                }
            }
        }
        // No fitting track: the last non-excluded index in array order, or 0 if every track is
        // excluded.
        return lowestQualityIndex;
    }

    /**
     * Writes each selection's bitrate into slot 1 of its checkpoint, then writes their sum into
     * slot 0 of every selection's checkpoint. E.g. bitrates 3 and 5 give 8 in each slot 0.
     * trackBitrates and selectedTracks need at least checkpoints.length entries.
     */
    public static void setCheckpointValues(long[][][] checkpoints, int checkpointIndex, long[][] trackBitrates,
                                         int[] selectedTracks) {
        long totalBitrate = 0L;
        for (int i = 0; i < checkpoints.length; i++) {
            checkpoints[i][checkpointIndex][1] = trackBitrates[i][selectedTracks[i]];
            totalBitrate += checkpoints[i][checkpointIndex][1];
        }
        for (long[][] points : checkpoints) {
            points[checkpointIndex][0] = totalBitrate;
        }
    }
}
