package unnamed;

/** The subtitle texts shown now. */
public final class TextCues {
}
