package unnamed;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;

import com.cyvevel.oww.browser.MainActivity;

public final class InputAwareWebView extends WebView {
   public final MainActivityTask listener;
   public volatile WrappedInputConnection inputConnection;

   public InputAwareWebView(MainActivity activity, MainActivityTask listener) {
      super(activity);
      this.listener = listener;
   }

   /**
    * Only one wrapped connection is live at a time. The previous wrapper is released and the field
    * cleared before asking WebView for a new one, so a null result leaves the field null.
    */
   public final InputConnection onCreateInputConnection(EditorInfo info) {
      if (this.inputConnection != null) {
         this.inputConnection.release();
      }

      this.inputConnection = null;
      InputConnection connection = super.onCreateInputConnection(info);
      if (connection == null) {
         return null;
      } else {
         // The low 4 bits hold the input class; 1 is the text class.
         int typeClass = info.inputType & 15;
         if (typeClass == 1 && (info.inputType & 4080) == 160) {
            // 528369 is 528368 + 1, and 528368 is 0x80FF0. The mask therefore clears the variation
            // bits (4080) and the 0x80000 flag, keeping the rest.
            info.inputType &= -528369;
         }

         boolean multiLine = false;
         if (typeClass == 1 && (info.inputType & 131072) != 0) {
            multiLine = true;
         }

         // The low 8 bits of imeOptions are the editor action. Single-line fields with no action
         // or an unspecified action get Done (6) instead.
         int action = info.imeOptions & 255;
         if (!multiLine && (action == 1 || action == 0)) {
            info.imeOptions = info.imeOptions & -256 | 6;
         }

         this.inputConnection = new WrappedInputConnection(this, connection, this.listener);
         return this.inputConnection;
      }
   }
}
