/*
 * Keeps the ordered playlist of media source holders and the records around it: each holder's
 * first window index, a lookup by uid, which holder owns each created media period, and the
 * listener record set up when a holder's source is prepared. addMediaSources and
 * removeMediaSourceRange edit the list and shift later window indices; while prepared is true they
 * also prepare or release sources. releasePeriod drops a period and may disable or release
 * holders. createTimeline renumbers all holders from zero and combines them with the shuffle
 * order.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MediaSourceList {
   public final Allocator allocator;
   public final HandlerWrapper analyticsCollectorHandler;
   public final PlayerInternal player;
   public ShuffleOrder shuffleOrder;
   /**
    * While false, adding and removing holders only edits the list and maps; prepareHolder and
    * maybeReleaseHolder are not called.
    */
   public boolean prepared;
   public TransferListener mediaTransferListener;
   /**
    * Keyed by object identity, so a period is found only through the exact instance that was
    * registered, not by equals.
    */
   public final IdentityHashMap mediaSourceByPeriod;
   public final HashMap mediaSourceByUid;
   public final ArrayList mediaSourceHolders;
   /**
    * Holders whose sources are currently enabled; releaseUnusedHolders drops those that have no
    * live periods.
    */
   public final HashSet enabledHolders;
   /**
    * One ListenerRecord per prepared holder, put in by prepareHolder and taken out by
    * maybeReleaseHolder.
    */
   public final HashMap listenersByHolder;
   public final AnalyticsCollector analyticsCollector;

   public MediaSourceList(PlayerInternal player, AnalyticsCollector analyticsCollector, HandlerWrapper analyticsCollectorHandler, Allocator allocator) {
      this.allocator = allocator;
      this.player = player;
      this.shuffleOrder = new ShuffleOrder();
      this.mediaSourceByPeriod = new IdentityHashMap();
      this.mediaSourceByUid = new HashMap();
      this.mediaSourceHolders = new ArrayList();
      this.analyticsCollector = analyticsCollector;
      this.analyticsCollectorHandler = analyticsCollectorHandler;
      this.listenersByHolder = new HashMap();
      this.enabledHolders = new HashSet();
   }

   /**
    * Inserts the holders at index in their given order and replaces the shuffle order only when
    * the list is non-empty. An empty list leaves all state unchanged but still returns a freshly
    * built timeline.
    */
   public final Timeline addMediaSources(int index, ArrayList holders, ShuffleOrder shuffleOrder) {
      if (!holders.isEmpty()) {
         this.shuffleOrder = shuffleOrder;

         for(int position = index; position < holders.size() + index; ++position) {
            MediaSourceHolder holder = (MediaSourceHolder)holders.get(position - index);
            ArrayList existing = this.mediaSourceHolders;
            if (position > 0) {
               MediaSourceHolder previous = (MediaSourceHolder)existing.get(position - 1);
               int previousFirstIndex = previous.firstWindowIndex;
               DelegatingTimeline previousTimeline = previous.mediaSource.timeline;
               // Example: if the previous holder starts at window 3 and its timeline has 2
               // windows, the new holder starts at window 5.
               holder.firstWindowIndex = previousTimeline.timeline.getSize() + previousFirstIndex;
               holder.removed = false;
               holder.mediaPeriods.clear();
            } else {
               holder.firstWindowIndex = 0;
               holder.removed = false;
               holder.mediaPeriods.clear();
            }

            int windowCount = holder.mediaSource.timeline.timeline.getSize();

            // Shift the window indices of all holders after the insertion point
            for(int later = position; later < existing.size(); ++later) {
               MediaSourceHolder following = (MediaSourceHolder)existing.get(later);
               following.firstWindowIndex += windowCount;
            }

            // Example: inserting a 4-window holder at position 1, ahead of a holder that starts at
            // window 3, first moves that holder to window 7; this add then pushes it to position
            // 2.
            existing.add(position, holder);
            this.mediaSourceByUid.put(holder.uid, holder);
            // When prepared, a newly added holder's source is prepared at once. The holder joins
            // enabledHolders only while no periods exist; otherwise its source is disabled again
            // through the record just stored.
            if (this.prepared) {
               this.prepareHolder(holder);
               if (this.mediaSourceByPeriod.isEmpty()) {
                  this.enabledHolders.add(holder);
               } else {
                  ListenerRecord record = (ListenerRecord)this.listenersByHolder.get(holder);
                  if (record != null) {
                     record.mediaSource.disable(record.eventListener);
                  }
               }
            }
         }
      }

      return this.createTimeline();
   }

   /**
    * Rewrites every holder's firstWindowIndex as a running sum of window counts, so the indices
    * are consistent whatever the earlier incremental shifts did. An empty list returns
    * Timeline.EMPTY without building a playlist timeline.
    */
   public final Timeline createTimeline() {
      ArrayList holders = this.mediaSourceHolders;
      if (holders.isEmpty()) {
         return Timeline.EMPTY;
      } else {
         int windowIndex = 0;

         for(int position = 0; position < holders.size(); ++position) {
            MediaSourceHolder holder = (MediaSourceHolder)holders.get(position);
            holder.firstWindowIndex = windowIndex;
            windowIndex += holder.mediaSource.timeline.timeline.getSize();
         }

         return new PlaylistTimeline(holders, this.shuffleOrder);
      }
   }

   /**
    * Uses the iterator's remove, so the set can shrink during the walk without a
    * ConcurrentModificationException.
    */
   public final void releaseUnusedHolders() {
      Iterator iterator = this.enabledHolders.iterator();

      while(iterator.hasNext()) {
         MediaSourceHolder holder = (MediaSourceHolder)iterator.next();
         if (holder.mediaPeriods.isEmpty()) {
            ListenerRecord record = (ListenerRecord)this.listenersByHolder.get(holder);
            if (record != null) {
               record.mediaSource.disable(record.eventListener);
            }

            iterator.remove();
         }
      }

   }

   /**
    * A holder is released only once it is both marked removed and has no periods left, and both
    * releasePeriod and removeMediaSourceRange call this. The getClass call throws
    * NullPointerException when the holder has no record because it was never prepared.
    */
   public final void maybeReleaseHolder(MediaSourceHolder holder) {
      if (holder.removed && holder.mediaPeriods.isEmpty()) {
         ListenerRecord record = (ListenerRecord)this.listenersByHolder.remove(holder);
         record.getClass();
         SourceInfoListener callback = record.callback;
         BaseMediaSource source = record.mediaSource;
         source.releaseSource(record.eventListener);
         source.removeEventListener(callback);
         source.removeDrmEventListener(callback);
         this.enabledHolders.remove(holder);
      }

   }

   /**
    * The record is stored before prepareSource runs. The same SourceInfoListener is registered for
    * load events and for DRM events, each with its own Handler on the current thread's looper, or
    * on the main looper when the thread has none.
    */
   public final void prepareHolder(MediaSourceHolder holder) {
      BaseMediaSource source = holder.mediaSource;
      OwnerEventListener caller = new OwnerEventListener(this);
      SourceInfoListener listener = new SourceInfoListener(this, holder, 14, false);
      ListenerRecord record = new ListenerRecord(source, caller, listener);
      this.listenersByHolder.put(holder, record);
      Looper looper = Looper.myLooper();
      if (looper == null) {
         looper = Looper.getMainLooper();
      }

      Handler handler = new Handler(looper, (Handler.Callback)null);
      LoadEventDispatcher dispatcher = source.mediaSourceEventDispatcher;
      dispatcher.getClass();
      CopyOnWriteArrayList listeners = (CopyOnWriteArrayList)dispatcher.listeners;
      HandlerHolder handlerHolder = new HandlerHolder();
      handlerHolder.handler = handler;
      handlerHolder.callbacks = listener;
      listeners.add(handlerHolder);
      handler = new Handler(looper, (Handler.Callback)null);
      SessionEventDispatcher drmDispatcher = source.drmEventDispatcher;
      drmDispatcher.getClass();
      CopyOnWriteArrayList drmListeners = drmDispatcher.listeners;
      DrmListenerHolder drmHolder = new DrmListenerHolder();
      drmHolder.handler = handler;
      drmHolder.callbacks = listener;
      drmListeners.add(drmHolder);
      source.prepareSource(caller, this.mediaTransferListener, this.allocator);
   }

   /**
    * Throws NullPointerException through getClass when the period was never registered. If other
    * periods remain, unused enabled holders are disabled, and the owning holder is then released
    * if it was already removed from the playlist.
    */
   public final void releasePeriod(MediaPeriod period) {
      IdentityHashMap byPeriod = this.mediaSourceByPeriod;
      MediaSourceHolder holder = (MediaSourceHolder)byPeriod.remove(period);
      holder.getClass();
      holder.mediaSource.releasePeriod(period);
      holder.mediaPeriods.remove(((MediaPeriodImpl)period).periodId);
      if (!byPeriod.isEmpty()) {
         this.releaseUnusedHolders();
      }

      this.maybeReleaseHolder(holder);
   }

   public final void removeMediaSourceRange(int fromIndex, int toIndex) {
      // Walks from toIndex - 1 down to fromIndex, so each remove leaves the lower positions still
      // to be visited unchanged. Example: fromIndex 1 and toIndex 3 remove position 2 and then
      // position 1.
      for(int position = toIndex - 1; position >= fromIndex; --position) {
         ArrayList holders = this.mediaSourceHolders;
         MediaSourceHolder removed = (MediaSourceHolder)holders.remove(position);
         this.mediaSourceByUid.remove(removed.uid);
         // Later holders move back by the removed holder's window count.
         int shift = -removed.mediaSource.timeline.timeline.getSize();

         for(int later = position; later < holders.size(); ++later) {
            MediaSourceHolder following = (MediaSourceHolder)holders.get(later);
            following.firstWindowIndex += shift;
         }

         removed.removed = true;
         if (this.prepared) {
            this.maybeReleaseHolder(removed);
         }
      }

   }
}
