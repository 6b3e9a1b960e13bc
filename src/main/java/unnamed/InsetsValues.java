/*
 * Immutable copy of four inset edges that converts to and from android.graphics.Insets.
 */
package unnamed;

import android.graphics.Insets;

public final class InsetsValues {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public InsetsValues(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Copies the public edge fields of the platform Insets.
     */
    public static InsetsValues of(Insets insets) {
        return new InsetsValues(insets.left, insets.top, insets.right, insets.bottom);
    }

    public Insets toPlatform() {
        // Insets.of may return a shared instance; for example, all-zero edges give Insets.NONE.
        return Insets.of(left, top, right, bottom);
    }
}
