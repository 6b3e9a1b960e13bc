package unnamed;

/** Arguments of the set-text action. */
public final class SetTextArguments {
}
