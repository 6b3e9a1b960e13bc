package unnamed;

/** Arguments of the set-progress action. */
public final class SetProgressArguments {
}
