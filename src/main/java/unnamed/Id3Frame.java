package unnamed;

/** An ID3 frame, known by its four-character id. */
public abstract class Id3Frame extends MetadataEntry {
    public final String id;

    public Id3Frame(String id) {
        this.id = id;
    }
}
