/*
 * Thin wrapper forwarding type-mask reads and fraction updates to the platform
 * WindowInsetsAnimation fixed at construction.
 */
package unnamed;

import android.view.WindowInsetsAnimation;

public final class PlatformAnimationImpl {
    public final WindowInsetsAnimation animation;

    public PlatformAnimationImpl(WindowInsetsAnimation animation) {
        this.animation = animation;
    }

    public int getTypeMask() {
        return animation.getTypeMask();
    }

    public void setFraction(float fraction) {
        animation.setFraction(fraction);
    }
}
