package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.cyvevel.oww.browser.MainActivity;

public final class EditorActionListener implements TextView.OnEditorActionListener {
   public final MainActivity activity;
   public final int mode;

   public EditorActionListener(MainActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   /**
    * Mode 0 hides the keyboard on the Done action (6) or an Enter key event (66). The event may be
    * null for IME actions. Other modes react only to Done. Returning true consumes the action, and
    * false leaves default handling in place.
    */
   public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      boolean handled;
      int colorBlack = MainActivity.colorBlack;
      label43: {
         label38: {
            switch(this.mode) {
            case 0:
               handled = true;
               if (actionId != 6 && (event == null || event.getKeyCode() != 66)) {
                  break label38;
               }

               this.activity.hideKeyboard(view);
               break label43;
            default:
               if (actionId != 6) {
                  break label38;
               }

               this.activity.hideKeyboard(view);
               handled = true;
               break label43;
            }
         }

         // Both switch branches reach this when the action was not theirs, overriding the early
         // true in mode 0.
         handled = false;
      }

      return handled;
   }
}
