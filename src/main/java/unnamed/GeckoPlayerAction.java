package unnamed;

import org.mozilla.gecko.media.GeckoHlsPlayer;

/**
 * Runs one of GeckoHlsPlayer's static actions on the given player. Codes 0–3 pick a, c, e or d;
 * any other code runs f.
 */
public final class GeckoPlayerAction implements Runnable {
   public final int action;
   public final GeckoHlsPlayer player;

   public GeckoPlayerAction(GeckoHlsPlayer player, int action) {
      this.action = action;
      this.player = player;
   }

   public final void run() {
      switch(this.action) {
      case 0:
         GeckoHlsPlayer.a(this.player);
         break;
      case 1:
         GeckoHlsPlayer.c(this.player);
         break;
      case 2:
         GeckoHlsPlayer.e(this.player);
         break;
      case 3:
         GeckoHlsPlayer.d(this.player);
         break;
      default:
         GeckoHlsPlayer.f(this.player);
      }

   }
}
