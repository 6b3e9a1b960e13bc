package unnamed;

/** Selects the tracks to play; parameters are read under lock. */
public final class TrackSelector {
    public final Object lock = new Object();
    public SelectorParameters parameters;
    public PlayerInternal player;

    public TrackSelector(SelectorParameters parameters) {
        this.parameters = parameters;
    }
}
