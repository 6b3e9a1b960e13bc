/*
 * Delivers pending flag events from EventDispatcher2 to its listener holders. For each holder that
 * still needs one, it builds the flags, resets the holder's builder and clears its pending mark
 * before invoking, so a re-entrant change starts a fresh batch.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;

public final class LoadQueueHandler implements Handler.Callback {
   public final EventDispatcher2 owner;

   public LoadQueueHandler(EventDispatcher2 owner) {
      this.owner = owner;
   }

   public final boolean handleMessage(Message message) {
      EventDispatcher2 dispatcher = this.owner;
      Iterator iterator = dispatcher.listeners.iterator();

      while(iterator.hasNext()) {
         ListenerHolder sink = (ListenerHolder)iterator.next();
         ListenerInvoker invoker = dispatcher.eventSink;
         // Released holders and holders with nothing pending are skipped without being invoked.
         if (!sink.released && sink.needsIterationFinishedEvent) {
            EventFlags flags = sink.flagsBuilder.build();
            sink.flagsBuilder = new FlagsBuilder();
            sink.needsIterationFinishedEvent = false;
            invoker.invoke(sink.listener, flags);
         }

         // Stops once another message 0 is queued, leaving the remaining holders to that message.
         if (dispatcher.handler.handler.hasMessages(0)) {
            break;
         }
      }

      return true;
   }
}
