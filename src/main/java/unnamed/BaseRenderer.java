package unnamed;

/** A renderer; capabilitiesListener, read under lock, is told when what it can play changes. */
public abstract class BaseRenderer {
    public final Object lock = new Object();
    public TrackSelector capabilitiesListener;
}
