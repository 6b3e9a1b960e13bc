package unnamed;

/** Told each time a media source has a new timeline. */
public interface EventListener {
    void onEventDispatched(BaseMediaSource source, Timeline timeline);
}
