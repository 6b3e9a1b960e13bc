package unnamed;

public final class SeekParameters {
}
