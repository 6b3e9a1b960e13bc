package unnamed;

/** Arguments of the move-window action. */
public final class MoveWindowArguments {
}
