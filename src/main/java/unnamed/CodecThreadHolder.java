/*
 * Pairs a MediaCodec with the HandlerThread and handler that drive it, plus a gate used to wait on
 * that thread, and keeps a static pool of reusable QueuedMessage objects shared by all instances.
 * shutdownAndWait does nothing until started is set, and by then handler must already be assigned,
 * since it is used without a null check.
 */
package unnamed;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicReference;

public final class CodecThreadHolder {
    public static final ArrayDeque pool = new ArrayDeque();
    public static final Object poolLock = new Object();
    public final ConditionGate condition;
    public final HandlerThread handlerThread;
    public CodecHandler handler;
    public final MediaCodec codec;
    public final AtomicReference pendingRef;
    public boolean started;

    public CodecThreadHolder(MediaCodec codec, HandlerThread handlerThread) {
        ConditionGate conditionVariable = new ConditionGate();
        this.codec = codec;
        this.handlerThread = handlerThread;
        this.condition = conditionVariable;
        this.pendingRef = new AtomicReference();
    }

    /**
     * Drops queued work, closes the gate, posts message 2, then blocks until the gate is open
     * again; closing before posting keeps a gate left open from earlier from ending the wait at
     * once.
     */
    public final void shutdownAndWait() {
        if (!this.started) {
            return;
        }
        try {
            Handler currentHandler = this.handler;
            currentHandler.removeCallbacksAndMessages(null);
            ConditionGate gate = this.condition;
            gate.close();
            Handler codecHandler = this.handler;
            codecHandler.obtainMessage(2).sendToTarget();
            synchronized (gate) {
                // The loop covers spurious wakeups; an interrupt restores the thread's flag and
                // surfaces as IllegalStateException.
                while (!gate.isOpen) {
                    gate.wait();
                }
            }
        }
        catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    /**
     * Takes the oldest pooled message if any, otherwise allocates one; holding the pool's monitor
     * stops two callers from removing the same entry.
     */
    public static QueuedMessage obtainFromPool() {
        ArrayDeque arrayDeque = pool;
        QueuedMessage message;
        synchronized (arrayDeque) {
            if (!arrayDeque.isEmpty()) {
                return (QueuedMessage) arrayDeque.removeFirst();
            }
            message = new QueuedMessage();
        }
        return message;
    }
}
