/*
 * A WebView that rewrites the editor info for each input request and wraps the platform connection
 * in a WrappedInputConnection, keeping only the newest one. Each request releases the previous
 * wrapper first, so at most one wrapper is held at a time.
 */
package unnamed;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;

import com.cyvevel.oww.browser.MainActivity;

public final class InputAwareWebView extends WebView {
   public final MainActivityTask listener;
   /**
    * Volatile so a wrapper written on one thread is seen by reads on another.
    */
   public volatile WrappedInputConnection inputConnection;

   public InputAwareWebView(MainActivity activity, MainActivityTask listener) {
      super(activity);
      this.listener = listener;
   }

   public final InputConnection onCreateInputConnection(EditorInfo info) {
      if (this.inputConnection != null) {
         this.inputConnection.release();
      }

      // Cleared before the super call, so when super returns null no released wrapper is left in
      // the field.
      this.inputConnection = null;
      InputConnection connection = super.onCreateInputConnection(info);
      if (connection == null) {
         return null;
      } else {
         int typeClass = info.inputType & InputType.TYPE_MASK_CLASS;
         if (typeClass == InputType.TYPE_CLASS_TEXT && (info.inputType & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT) {
            // A web text field loses its variation and the no-suggestions flag, keeping the rest.
            info.inputType &= ~(InputType.TYPE_MASK_VARIATION | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
         }

         boolean multiLine = false;
         // Only the text class is checked for the multi-line flag; number or phone fields never
         // count as multi-line.
         if (typeClass == InputType.TYPE_CLASS_TEXT && (info.inputType & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0) {
            multiLine = true;
         }

         // Single-line fields with no action or an unspecified action get Done instead.
         int action = info.imeOptions & EditorInfo.IME_MASK_ACTION;
         if (!multiLine && (action == EditorInfo.IME_ACTION_NONE || action == EditorInfo.IME_ACTION_UNSPECIFIED)) {
            // Clears only the action bits and ORs in Done, so other imeOptions flags survive.
            info.imeOptions = info.imeOptions & ~EditorInfo.IME_MASK_ACTION | EditorInfo.IME_ACTION_DONE;
         }

         this.inputConnection = new WrappedInputConnection(this, connection, this.listener);
         return this.inputConnection;
      }
   }
}
