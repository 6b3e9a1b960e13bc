package unnamed;

/** A DRM session acquired ahead of playback for a format, held until released. */
public final class SessionReference {
    public final SessionManager manager;
    public final SessionEventDispatcher eventDispatcher;
    public Object session;
    public boolean released;

    public SessionReference(SessionManager manager, SessionEventDispatcher eventDispatcher) {
        this.manager = manager;
        this.eventDispatcher = eventDispatcher;
    }
}
