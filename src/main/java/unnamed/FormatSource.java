package unnamed;

/** A format-changed event: the holder whose format is the new one. */
public final class FormatSource {
    public final FormatHolder owner;

    public FormatSource(FormatHolder owner) {
        this.owner = owner;
    }
}
