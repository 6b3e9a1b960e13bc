/*
 * Passes a value that a WebView ValueCallback receives on to a ScriptCallback as a String, and
 * does nothing when no callback was given.
 */
package unnamed;

import android.webkit.ValueCallback;

public final class StringCallbackAdapter implements ValueCallback {
   public final ScriptCallback callback;

   public StringCallbackAdapter(ScriptCallback callback) {
      this.callback = callback;
   }

   public final void onReceiveValue(Object value) {
      String result = (String)value;
      ScriptCallback target = this.callback;
      if (target != null) {
         target.onResult(result);
      }

   }
}
