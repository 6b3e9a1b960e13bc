package unnamed;

/** The value type of LazyValueHolder, under the only name the code gives it. */
public final class h90 {
}
