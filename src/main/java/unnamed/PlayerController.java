package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The app-side player: what it last told its listeners, and the updates it waits on from the playback thread. */
public final class PlayerController {
    public final ListenerList listeners = new ListenerList();
    public final AnalyticsCollector analyticsCollector = new AnalyticsCollector();
    public final List<HolderSnapshot> holderSnapshots = new ArrayList<>();
    public final PeriodInfo period = new PeriodInfo();
    public PlaybackState playbackState;
    public VideoDimensions videoSize;
    public Object videoOutput;
    public int pendingOperationAcks;
    public boolean pendingDiscontinuity;
    public int pendingDiscontinuityReason;
    public int pendingPlayWhenReadyReason;
    public int maskingWindowIndex = -1;
    public long maskingPositionMs;

    public PlayerController(PlaybackState playbackState) {
        this.playbackState = playbackState;
    }

    public void setVideoOutput(Object output) {
        videoOutput = output;
    }

    /** Takes the new state and tells the listeners of a discontinuity first, then of the state. */
    public void updatePlaybackInfo(PlaybackState state, int timelineChangeReason, int playWhenReadyReason, boolean positionDiscontinuity, int discontinuityReason, long discontinuityPositionUs, int mediaItemIndex, boolean repeat) {
        playbackState = state;
        if (positionDiscontinuity) {
            listeners.sendEvent(11, listener -> ((PlayerEventListener) listener).onPositionDiscontinuity(discontinuityReason, discontinuityPositionUs));
        }
        listeners.sendEvent(4, listener -> ((PlayerEventListener) listener).onPlaybackStateChanged(state));
    }
}
