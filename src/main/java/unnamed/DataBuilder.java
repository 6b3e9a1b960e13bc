package unnamed;

import java.util.HashMap;
import java.util.List;

/**
 * Listener of the system-bar insets animations: changedSides maps each running animation to the sides
 * (left 1, top 2, right 4, bottom 8) it moves, and movingSides holds the sides moving in the last frame.
 */
public final class DataBuilder {
    public final HashMap<InsetsAnimationState, Integer> changedSides = new HashMap<>();
    public final int kind;
    public int movingSides;
    public Object first;
    public Object second;

    public DataBuilder(int kind) {
        this.kind = kind;
    }

    /** Does nothing: the sides are known only when the animation starts. */
    public void onAnimationPrepare(InsetsAnimationState state) {
    }

    public void onAnimationProgress(InsetsWrapper insets, List running) {
        int sides = 0;
        for (Object state : running) {
            Integer changed = changedSides.get(state);
            if (changed != null) {
                sides |= changed;
            }
        }
        movingSides = sides;
    }

    public void onAnimationEnd(InsetsAnimationState state) {
        changedSides.remove(state);
    }
}
