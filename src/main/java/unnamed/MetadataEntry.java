package unnamed;

public interface MetadataEntry {
    /** Copies what the entry carries into the sink; entries without such data do nothing. */
    default void applyTo(MetadataSink sink) {
    }
}
