package unnamed;

/** Passes an output's audio capabilities to the sink that plays on it. */
public final class CapabilitiesListener {
    public final AudioSink target;

    public CapabilitiesListener(AudioSink target) {
        this.target = target;
    }
}
