package unnamed;

/** A playlist item as the player last saw it: its timeline. */
public final class HolderSnapshot {
    public Timeline timeline;
}
