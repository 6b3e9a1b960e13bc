/*
 * A pending client callback that starts out holding Boolean.TRUE and, once unregistered, clears
 * that value and removes itself from its client's callback proxy list.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.internal.BaseGmsClient;

public abstract class ClientTask {
  public final int taskId;
  public final Bundle extras;
  public final BaseGmsClient taskHolder;
  public final BaseGmsClient dataHolder;
  public Boolean pendingValue;
  public boolean cancelled;

  public ClientTask(BaseGmsClient taskHolder, int taskId, Bundle extras) {
    this.taskHolder = taskHolder;
    dataHolder = taskHolder;
    pendingValue = Boolean.TRUE;
    cancelled = false;
    this.taskId = taskId;
    this.extras = extras;
  }

  public abstract void deliver(ConnectionResultInfo result);

  public abstract boolean isReady();

  /**
   * Clears pendingValue under this object's lock, then removes the task under the list's lock; the
   * two locks are never held together.
   */
  public final void unregister() {
    synchronized (this) {
      pendingValue = null;
    }

    synchronized (dataHolder.mCallbackProxyList) {
      dataHolder.mCallbackProxyList.remove(this);
    }
  }
}
