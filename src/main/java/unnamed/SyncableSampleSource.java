package unnamed;

/** A sample source that knows whether it is synced. */
public class SyncableSampleSource implements SampleSource {
    public boolean synced;
}
