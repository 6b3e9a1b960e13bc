package unnamed;

/** The audio renderer's listener on its sink. */
public final class SinkListener {
    public final AudioRenderer renderer;

    public SinkListener(AudioRenderer renderer) {
        this.renderer = renderer;
    }
}
