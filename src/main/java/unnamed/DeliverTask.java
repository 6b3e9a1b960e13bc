package unnamed;

public final class DeliverTask implements Runnable {
   public final long delayMs;
   public final EventDispatcher target;
   public final Object token;

   public DeliverTask(EventDispatcher target, Object token, long delayMs) {
      this.target = target;
      this.token = token;
      this.delayMs = delayMs;
   }

   /**
    * Always records a frame-rendered event with the token and delay. Listeners also get event 26
    * when the token is the same object as the player's current output.
    */
   public final void run() {
      PlayerListener listener = this.target.listener;
      int apiLevel = ObjectUtil.SDK_INT;
      PlayerController player = listener.player;
      AnalyticsCollector collector = player.analyticsCollector;
      StateKey key = collector.createEventTime(collector.periodTracker.readingPeriodId);
      collector.sendEvent(key, 26, new CallbackDispatcher(key, this.token, this.delayMs));
      // Reference comparison: an equal but distinct token does not trigger the listener
      // notification.
      if (player.videoOutput == this.token) {
         player.listeners.sendEvent(26, new IndexedEvent(13));
      }

   }
}
