package unnamed;

/** Arguments of the scroll-to-position action. */
public final class ScrollToPositionArguments {
}
