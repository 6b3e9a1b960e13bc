package unnamed;

/** The track selector's settings. */
public final class SelectorParameters {
    public final boolean invalidateOnCapabilitiesChange;

    public SelectorParameters(boolean invalidateOnCapabilitiesChange) {
        this.invalidateOnCapabilitiesChange = invalidateOnCapabilitiesChange;
    }
}
