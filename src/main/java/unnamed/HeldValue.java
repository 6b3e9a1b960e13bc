package unnamed;

/** The value type of LazyValueHolder. */
public final class HeldValue {
}
