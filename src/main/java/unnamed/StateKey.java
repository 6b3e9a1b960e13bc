/*
 * Immutable value that holds an event's time, the timeline, window and period the event refers to
 * along with its position, the player's current timeline, window, period and position, and the
 * total buffered duration. equals and hashCode use the same ten fields, so keys that are equal
 * also hash equally, and the class can serve as a key in a map or set.
 */
package unnamed;

import java.util.Arrays;

public final class StateKey {
   public final long realtimeMs;
   public final Timeline timeline;
   public final int windowIndex;
   public final MediaPeriodIdWithUid mediaPeriodId;
   public final long eventPlaybackPositionMs;
   public final Timeline currentTimeline;
   public final int currentWindowIndex;
   public final MediaPeriodIdWithUid currentMediaPeriodId;
   public final long currentPlaybackPositionMs;
   public final long totalBufferedDurationMs;

   public StateKey(long realtimeMs, Timeline timeline, int windowIndex, MediaPeriodIdWithUid mediaPeriodId, long eventPlaybackPositionMs, Timeline currentTimeline, int currentWindowIndex, MediaPeriodIdWithUid currentMediaPeriodId, long currentPlaybackPositionMs, long totalBufferedDurationMs) {
      this.realtimeMs = realtimeMs;
      this.timeline = timeline;
      this.windowIndex = windowIndex;
      this.mediaPeriodId = mediaPeriodId;
      this.eventPlaybackPositionMs = eventPlaybackPositionMs;
      this.currentTimeline = currentTimeline;
      this.currentWindowIndex = currentWindowIndex;
      this.currentMediaPeriodId = currentMediaPeriodId;
      this.currentPlaybackPositionMs = currentPlaybackPositionMs;
      this.totalBufferedDurationMs = totalBufferedDurationMs;
   }

   /**
    * Requires exactly the same runtime class. The six primitive fields are compared directly
    * before the four object fields, which go through AbstractBase.equalsOrBothNull.
    */
   public final boolean equals(Object other) {
      boolean result = false;
      if (this == other) {
         return true;
      } else if (other != null) {
         if (this.getClass() != other.getClass()) {
            return false;
         } else {
            if (this.realtimeMs == ((StateKey)other).realtimeMs && this.windowIndex == ((StateKey)other).windowIndex && this.eventPlaybackPositionMs == ((StateKey)other).eventPlaybackPositionMs && this.currentWindowIndex == ((StateKey)other).currentWindowIndex && this.currentPlaybackPositionMs == ((StateKey)other).currentPlaybackPositionMs && this.totalBufferedDurationMs == ((StateKey)other).totalBufferedDurationMs && AbstractBase.equalsOrBothNull(this.timeline, ((StateKey)other).timeline) && AbstractBase.equalsOrBothNull(this.mediaPeriodId, ((StateKey)other).mediaPeriodId) && AbstractBase.equalsOrBothNull(this.currentTimeline, ((StateKey)other).currentTimeline) && AbstractBase.equalsOrBothNull(this.currentMediaPeriodId, ((StateKey)other).currentMediaPeriodId)) {
               result = true;
            }

            return result;
         }
      } else {
         return false;
      }
   }

   /**
    * Arrays.hashCode boxes the long and int fields into Long and Integer objects, whose hashes
    * match for equal primitive values, and combines all ten fields in declaration order. The
    * object fields' own hashCode methods must agree with their equals.
    */
   public final int hashCode() {
      return Arrays.hashCode(new Object[]{this.realtimeMs, this.timeline, this.windowIndex, this.mediaPeriodId, this.eventPlaybackPositionMs, this.currentTimeline, this.currentWindowIndex, this.currentMediaPeriodId, this.currentPlaybackPositionMs, this.totalBufferedDurationMs});
   }
}
