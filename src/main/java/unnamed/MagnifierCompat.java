/*
 * Wraps Magnifier creation for a view; prepare() does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.Magnifier;

public abstract class MagnifierCompat {
   public static void prepare() {
   }

   public static Magnifier createMagnifier(View view) {
      return new Magnifier(view);
   }
}
