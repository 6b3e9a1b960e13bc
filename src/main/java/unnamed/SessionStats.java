package unnamed;

/** What one playback session's analytics keep: the last load value and issue, the frames lost and the renderers disabled so far. */
public final class SessionStats {
    public Object lastLoadValue;
    public PlaybackIssue lastIssue;
    public long totalDropped;
    public long totalSkipped;
    public int disabledRenderers;
}
