/*
 * Posts player events to the given handler. Each event goes inside a TaskRunnable along with this
 * dispatcher and an event code: 1 for decoder stats, 21 for video dimensions. With a null handler,
 * events are silently dropped.
 */
package unnamed;

import android.os.Handler;

public final class EventDispatcher
{
  public final Handler handler;
  public final PlayerListener listener;
  
  public EventDispatcher(Handler handler, PlayerListener listener)
  {
    this.handler = handler;
    this.listener = listener;
  }
  
  public void dispatchDecoderEvent(DecoderStats event)
  {
    // Empty block acts as a memory barrier on the event
    synchronized (event) {}
    Handler handler = this.handler;
    if (handler != null) {
      handler.post(new TaskRunnable(this, event, 1));
    }
  }

  public void dispatchUpdate(VideoDimensions update)
  {
    Handler handler = this.handler;
    if (handler != null) {
      handler.post(new TaskRunnable(this, update, 21));
    }
  }
}
