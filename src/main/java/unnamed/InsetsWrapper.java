/*
 * Holds the platform WindowInsets as given and hands them back unchanged.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

/** Window insets as the insets listener gets them. */
public final class InsetsWrapper {
    public final WindowInsets insets;

    public InsetsWrapper(WindowInsets insets) {
        this.insets = insets;
    }

    public static InsetsWrapper wrap(View view, WindowInsets insets) {
        return new InsetsWrapper(insets);
    }

    /**
     * Returns the same WindowInsets instance that was wrapped, not a copy.
     */
    public WindowInsets toPlatform() {
        return insets;
    }
}
