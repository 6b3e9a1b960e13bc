package unnamed;

/** Arguments of the actions that move to the next or previous HTML element. */
public final class MoveHtmlArguments {
}
