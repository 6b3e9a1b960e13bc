/*
 * Adapts platform insets-animation callbacks to a DataBuilder listener. Each platform animation
 * maps to one InsetsAnimationState, stored in animationMap from first sight until onEnd.
 * onProgress refills one reused list and hands the listener an unmodifiable view of it. onStart
 * records which sides change for animations whose type mask overlaps 519.
 */
package unnamed;

import android.os.Build;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class InsetsAnimationCallback extends WindowInsetsAnimation.Callback {
   /**
    * Keyed by platform animation object; entries are added lazily by obtainAnimation and removed
    * in onEnd.
    */
   public final HashMap animationMap = new HashMap();
   public final DataBuilder listener;
   public List animations;
   public ArrayList runningAnimations;

   public InsetsAnimationCallback(DataBuilder listener) {
      super(0);
      this.listener = listener;
   }

   public final InsetsAnimationState obtainAnimation(WindowInsetsAnimation animation) {
      HashMap map = this.animationMap;
      InsetsAnimationState state = (InsetsAnimationState)map.get(animation);
      if (state == null) {
         state = new InsetsAnimationState(0, null, 0L);
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            state.impl = new PlatformAnimationImpl(animation);
         }

         map.put(animation, state);
      }

      return state;
   }

   public final void onEnd(WindowInsetsAnimation animation) {
      // The listener receives the state before the map entry is removed. An animation never seen
      // before gets a fresh state that is dropped straight away.
      this.listener.onAnimationEnd(this.obtainAnimation(animation));
      this.animationMap.remove(animation);
   }

   public final void onPrepare(WindowInsetsAnimation animation) {
      this.listener.onAnimationPrepare(this.obtainAnimation(animation));
   }

   public final WindowInsets onProgress(WindowInsets insets, List list) {
      // The backing list and its read-only view are created once and reused. After clear and
      // refill, the view the listener holds shows the new contents.
      if (this.runningAnimations == null) {
         this.runningAnimations = new ArrayList(list.size());
         this.animations = Collections.unmodifiableList(this.runningAnimations);
      } else {
         this.runningAnimations.clear();
      }

      // Walks the platform list backwards, so runningAnimations holds the states in reverse of the
      // platform order.
      for(int index = list.size() - 1; index >= 0; --index) {
         WindowInsetsAnimation animation = (WindowInsetsAnimation)list.get(index);
         InsetsAnimationState state = this.obtainAnimation(animation);
         float fraction = animation.getFraction();
         state.impl.setFraction(fraction);
         this.runningAnimations.add(state);
      }

      InsetsWrapper wrapper = InsetsWrapper.wrap(null, insets);
      List running = this.animations;
      this.listener.onAnimationProgress(wrapper, running);
      // Returns the wrapper converted back to platform insets after the listener has seen it.
      return wrapper.toPlatform();
   }

   public final WindowInsetsAnimation.Bounds onStart(WindowInsetsAnimation animation, WindowInsetsAnimation.Bounds bounds) {
      InsetsAnimationState state = this.obtainAnimation(animation);
      InsetsValues lower = InsetsValues.of(bounds.getLowerBound());
      InsetsValues upper = InsetsValues.of(bounds.getUpperBound());
      DataBuilder callback = this.listener;
      callback.getClass();
      if ((state.impl.getTypeMask() & 519) != 0) {
         // bit mask of the sides whose insets change during the animation
         int changed;
         if (upper.left != lower.left) {
            changed = 1;
         } else {
            changed = 0;
         }

         if (upper.top != lower.top) {
            changed |= 2;
         }

         if (upper.right != lower.right) {
            changed |= 4;
         }

         if (upper.bottom != lower.bottom) {
            changed |= 8;
         }

         callback.changedSides.put(state, changed);
      }

      BoundsCompat.prepareBounds();
      return BoundsCompat.createBounds(lower.toPlatform(), upper.toPlatform());
   }
}
