package unnamed;

import android.os.Bundle;

public abstract class ClientTask {
  public final int taskId;
  public final Bundle extras;
  public final com.google.android.gms.common.internal.a taskHolder;
  public final com.google.android.gms.common.internal.a dataHolder;
  public Boolean pendingValue;
  public boolean cancelled;

  public ClientTask(com.google.android.gms.common.internal.a taskHolder, int taskId, Bundle extras) {
    this.taskHolder = taskHolder;
    // Both holder fields refer to the same object.
    dataHolder = taskHolder;
    pendingValue = Boolean.TRUE;
    cancelled = false;
    this.taskId = taskId;
    this.extras = extras;
  }

  public abstract void deliver(ConnectionResultInfo result);

  public abstract boolean isReady();

  /**
   * Each lock is released before the next one is taken, so the two are never held together.
   */
  public final void unregister() {
    synchronized (this) {
      pendingValue = null;
    }

    synchronized (dataHolder.k) {
      dataHolder.k.remove(this);
    }
  }
}
