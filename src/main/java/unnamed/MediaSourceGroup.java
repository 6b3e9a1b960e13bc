package unnamed;

/** A media source made of child sources; their DRM events reach eventListener. */
public final class MediaSourceGroup {
    public final DrmKeysListener eventListener;

    public MediaSourceGroup(DrmKeysListener eventListener) {
        this.eventListener = eventListener;
    }
}
