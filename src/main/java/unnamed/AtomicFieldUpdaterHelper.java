/*
 * Performs the ordered writes and compare-and-set loops that AtomicHelper defines, each through
 * the updater passed in for that field. Waiter links and threads are set with lazySet, while the
 * waiter stack, listener stack and value of a FutureState change only via compare-and-set.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Implements AtomicHelper with one reflective field updater for each field it touches on
 * ThreadWaiter and FutureState.
 */
public final class AtomicFieldUpdaterHelper extends AtomicHelper {
    public final AtomicReferenceFieldUpdater threadUpdater;
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater waitersUpdater;
    public final AtomicReferenceFieldUpdater listenersUpdater;
    public final AtomicReferenceFieldUpdater valueUpdater;

    /**
     * Each updater must be built for the field its name implies; the class does not check this.
     */
    public AtomicFieldUpdaterHelper(AtomicReferenceFieldUpdater threadUpdater, AtomicReferenceFieldUpdater nextUpdater, AtomicReferenceFieldUpdater waitersUpdater, AtomicReferenceFieldUpdater listenersUpdater, AtomicReferenceFieldUpdater valueUpdater) {
        this.threadUpdater = threadUpdater;
        this.nextUpdater = nextUpdater;
        this.waitersUpdater = waitersUpdater;
        this.listenersUpdater = listenersUpdater;
        this.valueUpdater = valueUpdater;
    }

    @Override // unnamed.AtomicHelper
    public final void setNext(ThreadWaiter waiter, ThreadWaiter newNext) {
        // lazySet makes an ordered store that other threads may see later, which is cheaper than a
        // full volatile write.
        nextUpdater.lazySet(waiter, newNext);
    }

    @Override // unnamed.AtomicHelper
    public final void setThread(ThreadWaiter waiter, Thread newValue) {
        threadUpdater.lazySet(waiter, newValue);
    }

    @Override // unnamed.AtomicHelper
    public final boolean casListeners(FutureState future, Listener expect) {
        // Replaces the expected listener stack with the tombstone marker.
        while (!listenersUpdater.compareAndSet(future, expect, Listener.TOMBSTONE)) {
            // The loop repeats only while the field still holds expect; once another thread has
            // changed it, the method returns false. The update target is always TOMBSTONE, not a
            // caller value.
            if (listenersUpdater.get(future) != expect) {
                return false;
            }
        }
        return true;
    }

    @Override // unnamed.AtomicHelper
    public final boolean casValue(FutureState future, Object expect, Object update) {
        // Compares by reference, so an equal but distinct object counts as a change and returns
        // false.
        while (!valueUpdater.compareAndSet(future, expect, update)) {
            if (valueUpdater.get(future) != expect) {
                return false;
            }
        }
        return true;
    }

    @Override // unnamed.AtomicHelper
    public final boolean casWaiters(FutureState future, ThreadWaiter expect, ThreadWaiter update) {
        while (!waitersUpdater.compareAndSet(future, expect, update)) {
            if (waitersUpdater.get(future) != expect) {
                return false;
            }
        }
        return true;
    }
}
