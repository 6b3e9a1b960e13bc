package unnamed;

/** Timed metadata entries of a stream. */
public final class MetadataList {
    public final MetadataEntry[] entries;

    public MetadataList(MetadataEntry[] entries) {
        this.entries = entries;
    }
}
