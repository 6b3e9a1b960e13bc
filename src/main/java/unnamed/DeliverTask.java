package unnamed;

public final class DeliverTask implements Runnable {
   public final long renderTimeMs;
   public final EventDispatcher target;
   public final Object output;

   public DeliverTask(EventDispatcher target, Object output, long renderTimeMs) {
      this.target = target;
      this.output = output;
      this.renderTimeMs = renderTimeMs;
   }

   /**
    * Always records a frame-rendered event with the output and render time. Listeners also get
    * event 26 when the output is the same object as the player's current output.
    */
   public final void run() {
      PlayerListener listener = this.target.listener;
      PlayerController player = listener.player;
      AnalyticsCollector collector = player.analyticsCollector;
      StateKey eventTime = collector.createEventTime(collector.periodTracker.readingPeriodId);
      collector.sendEvent(eventTime, 26, new CallbackDispatcher(eventTime, this.output, this.renderTimeMs));
      // Reference comparison: an equal but distinct output does not trigger the listener
      // notification.
      if (player.videoOutput == this.output) {
         player.listeners.sendEvent(26, new IndexedEvent(13));
      }

   }
}
