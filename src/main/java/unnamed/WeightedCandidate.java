package unnamed;

/** A base URL the player may load from: a lower priority value is tried first, weight shares the draw. */
public final class WeightedCandidate {
    public final String name;
    public final int priority;
    public final int weight;

    public WeightedCandidate(String name, int priority, int weight) {
        this.name = name;
        this.priority = priority;
        this.weight = weight;
    }
}
