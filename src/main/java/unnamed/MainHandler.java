/*
 * Holds a ProtectedPayloads scheduler. DEFAULT is built once at class load from a
 * ProtectedPayloads created with 15 and the main looper.
 */
package unnamed;

import android.os.Looper;

public final class MainHandler {
   public static final MainHandler DEFAULT;
   public final ProtectedPayloads scheduler;

   static {
      ProtectedPayloads payloads = new ProtectedPayloads(15);
      Looper mainLooper = Looper.getMainLooper();
      DEFAULT = new MainHandler(payloads, mainLooper);
   }

   public MainHandler(ProtectedPayloads scheduler, Looper looper) {
      this.scheduler = scheduler;
   }
}
