package unnamed;

import android.graphics.Insets;
import android.view.WindowInsetsAnimation;

/** Builds the platform bounds of an insets animation. */
public final class BoundsCompat {
    /** Does nothing. */
    public static void prepareBounds() {
    }

    public static WindowInsetsAnimation.Bounds createBounds(Insets lower, Insets upper) {
        return new WindowInsetsAnimation.Bounds(lower, upper);
    }
}
