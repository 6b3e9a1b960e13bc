/*
 * Queues listener events and runs them in order on one looper thread. queueEvent pairs an event
 * with a snapshot of the current listeners as a pending task. flushEvents moves pending tasks to
 * the flushing queue and runs them, first putting message 0 at the front of the handler's queue if
 * it is absent. release marks each holder released, sends a final built event to holders that
 * still need one and empties the set; addListener after release is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.concurrent.CopyOnWriteArraySet;

public final class EventDispatcher2 {
   public final Object lock;
   public final CopyOnWriteArraySet listeners;
   public final ArrayDeque flushingQueue;
   public final ArrayDeque pendingQueue;
   public final HandlerWrapper handler;
   public final HandlerFactory clock;
   public final ListenerInvoker eventSink;
   public boolean released;
   /**
    * When true, every queue, flush and release call must come from the handler's looper thread.
    */
   public final boolean checkThread;

   public EventDispatcher2(Looper looper, HandlerFactory handlerFactory, ListenerInvoker invoker) {
      this(new CopyOnWriteArraySet(), looper, handlerFactory, invoker, true);
   }

   public EventDispatcher2(CopyOnWriteArraySet listeners, Looper looper, HandlerFactory clock, ListenerInvoker eventSink, boolean checkThread) {
      this.clock = clock;
      this.listeners = listeners;
      this.eventSink = eventSink;
      this.lock = new Object();
      this.flushingQueue = new ArrayDeque();
      this.pendingQueue = new ArrayDeque();
      LoadQueueHandler callback = new LoadQueueHandler(this);
      this.handler = clock.createHandler(looper, callback);
      this.checkThread = checkThread;
   }

   public final void addListener(Object listener) {
      listener.getClass();
      // Holding the lock that release takes means a listener is either added before released is
      // set or dropped.
      synchronized (this.lock) {
         if (!this.released) {
            this.listeners.add(new ListenerHolder(listener));
            return;
         }
      }
   }

   public final void flushEvents() {
      this.checkThreadAccess();
      ArrayDeque pending = this.pendingQueue;
      if (!pending.isEmpty()) {
         HandlerWrapper handlerWrapper = this.handler;
         Handler target = handlerWrapper.handler;
         // A repeated flush does not stack further copies of message 0.
         if (!target.hasMessages(0)) {
            PendingMessage pendingMessage = HandlerWrapper.obtainPendingMessage();
            Message message = target.obtainMessage(0);
            pendingMessage.message = message;
            message.getClass();
            target.sendMessageAtFrontOfQueue(message);
            pendingMessage.recycle();
         }

         ArrayDeque flushing = this.flushingQueue;
         boolean wasEmpty = flushing.isEmpty();
         flushing.addAll(pending);
         pending.clear();
         // Only the outermost flush runs the loop. A task that queues and flushes during its run
         // appends to flushing, which is still non-empty because the running task is removed only
         // after run returns. The outer loop then runs the new task next instead of recursing.
         if (wasEmpty) {
            while(!flushing.isEmpty()) {
               ((Runnable)flushing.peekFirst()).run();
               flushing.removeFirst();
            }

         }
      }
   }

   public final void queueEvent(int eventFlag, ListenerEvent event) {
      this.checkThreadAccess();
      // Copying the set means listeners added after queueing do not get this event.
      CopyOnWriteArraySet snapshot = new CopyOnWriteArraySet(this.listeners);
      ListenerEventTask listenerEventTask = new ListenerEventTask(snapshot, eventFlag, event, 4);
      this.pendingQueue.add(listenerEventTask);
   }

   public final void queueAndFlush(int eventFlag, ListenerEvent event) {
      this.queueEvent(eventFlag, event);
      this.flushEvents();
   }

   public final void release() {
      this.checkThreadAccess();
      synchronized (this.lock) {
         this.released = true;
      }

      for (ListenerHolder holder : (CopyOnWriteArraySet<ListenerHolder>) this.listeners) {
         ListenerInvoker invoker = this.eventSink;
         holder.released = true;
         if (holder.needsIterationFinishedEvent) {
            holder.needsIterationFinishedEvent = false;
            invoker.invoke(holder.listener, holder.flagsBuilder.build());
         }
      }

      this.listeners.clear();
   }

   public final void checkThreadAccess() {
      if (this.checkThread) {
         Thread current = Thread.currentThread();
         Looper looper = this.handler.handler.getLooper();
         Capacities.checkState(current == looper.getThread());
      }
   }
}
