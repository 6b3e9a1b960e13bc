/*
 * Holds a future's three volatile fields. All compare-and-swap changes go through one AtomicHelper
 * built from reflective field updaters.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/** Waiter stack, listener stack and value of a future, changed through atomicHelper. */
public class FutureState {
    public static final boolean trackCauses = false;
    /**
     * The updaters look up each field by name and type. Renaming owner, next, waiters, listeners
     * or value, changing its type, or removing volatile makes class initialisation throw.
     */
    public static final AtomicHelper atomicHelper = new AtomicFieldUpdaterHelper(
            AtomicReferenceFieldUpdater.newUpdater(ThreadWaiter.class, Thread.class, "owner"),
            AtomicReferenceFieldUpdater.newUpdater(ThreadWaiter.class, ThreadWaiter.class, "next"),
            AtomicReferenceFieldUpdater.newUpdater(FutureState.class, ThreadWaiter.class, "waiters"),
            AtomicReferenceFieldUpdater.newUpdater(FutureState.class, Listener.class, "listeners"),
            AtomicReferenceFieldUpdater.newUpdater(FutureState.class, Object.class, "value"));
    public volatile ThreadWaiter waiters;
    public volatile Listener listeners;
    public volatile Object value;
}
