package unnamed;

import org.mozilla.gecko.media.GeckoHlsPlayer;

/**
 * Runs one of GeckoHlsPlayer's static actions on the given player. Codes 0–3 pick suspend, resume,
 * pause or play; any other code runs release.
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
         GeckoHlsPlayer.suspend(this.player);
         break;
      case 1:
         GeckoHlsPlayer.resume(this.player);
         break;
      case 2:
         GeckoHlsPlayer.pause(this.player);
         break;
      case 3:
         GeckoHlsPlayer.play(this.player);
         break;
      default:
         GeckoHlsPlayer.release(this.player);
      }

   }
}
