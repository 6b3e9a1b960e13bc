package unnamed;

/** Arguments of the actions that move by a text granularity. */
public final class MoveAtGranularityArguments {
}
