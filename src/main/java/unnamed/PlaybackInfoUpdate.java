package unnamed;

/** A playback state from the playback thread, with how many operations it acknowledges and why it changed. */
public final class PlaybackInfoUpdate {
    public final PlaybackState state;
    public final int operationAcks;
    public final boolean positionDiscontinuity;
    public final int discontinuityReason;
    public final boolean hasPlayWhenReadyReason;
    public final int playWhenReadyReason;

    public PlaybackInfoUpdate(PlaybackState state, int operationAcks, boolean positionDiscontinuity, int discontinuityReason, boolean hasPlayWhenReadyReason, int playWhenReadyReason) {
        this.state = state;
        this.operationAcks = operationAcks;
        this.positionDiscontinuity = positionDiscontinuity;
        this.discontinuityReason = discontinuityReason;
        this.hasPlayWhenReadyReason = hasPlayWhenReadyReason;
        this.playWhenReadyReason = playWhenReadyReason;
    }
}
