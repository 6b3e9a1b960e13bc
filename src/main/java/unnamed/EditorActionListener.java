package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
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
    * Mode 0 hides the keyboard on the Done action or an Enter key event. The event may be
    * null for IME actions. Other modes react only to Done. Returning true consumes the action, and
    * false leaves default handling in place.
    */
   public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      boolean handled;
      decided: {
         notHandled: {
            switch(this.mode) {
            case 0:
               handled = true;
               if (actionId != EditorInfo.IME_ACTION_DONE && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
                  break notHandled;
               }

               this.activity.hideKeyboard(view);
               break decided;
            default:
               if (actionId != EditorInfo.IME_ACTION_DONE) {
                  break notHandled;
               }

               this.activity.hideKeyboard(view);
               handled = true;
               break decided;
            }
         }

         // Both switch branches reach this when the action was not theirs, overriding the early
         // true in mode 0.
         handled = false;
      }

      return handled;
   }
}
