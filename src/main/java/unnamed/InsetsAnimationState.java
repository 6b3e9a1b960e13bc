package unnamed;

import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

/** An insets animation as its listener sees it; impl is the platform animation behind it. */
public final class InsetsAnimationState {
    public PlatformAnimationImpl impl;

    public InsetsAnimationState(int typeMask, Interpolator interpolator, long durationMillis) {
        impl = new PlatformAnimationImpl(new WindowInsetsAnimation(typeMask, interpolator, durationMillis));
    }
}
