package unnamed;

import java.util.List;

/** A playlist read from baseUri; copy keeps only the tracks named by the given keys. */
public abstract class PlaylistBase {
    public final String baseUri;
    public final List tags;
    public final boolean independentSegments;

    public PlaylistBase(String baseUri, List tags, boolean independentSegments) {
        this.baseUri = baseUri;
        this.tags = tags;
        this.independentSegments = independentSegments;
    }

    public abstract Object copy(List keys);
}
