package unnamed;

/** Arguments of the set-selection action. */
public final class SetSelectionArguments {
}
