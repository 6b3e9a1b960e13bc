package unnamed;

/** Atomic updates of a FutureState's fields and of ThreadWaiter links. */
public abstract class AtomicHelper {
    public abstract void setThread(ThreadWaiter waiter, Thread newValue);

    public abstract void setNext(ThreadWaiter waiter, ThreadWaiter newNext);

    public abstract boolean casWaiters(FutureState future, ThreadWaiter expect, ThreadWaiter update);

    public abstract boolean casListeners(FutureState future, Listener expect);

    public abstract boolean casValue(FutureState future, Object expect, Object update);

    /** First index of target in array[start, end), or -1. */
    public static int indexOf(int[] array, int target, int start, int end) {
        for (int i = start; i < end; i++) {
            if (array[i] == target) {
                return i;
            }
        }
        return -1;
    }
}
