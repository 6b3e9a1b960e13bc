package unnamed;

public final class ThreadWaiter {
    public static final ThreadWaiter SENTINEL = new ThreadWaiter(0);
    public volatile Thread owner;
    public volatile ThreadWaiter next;

    /**
     * Records the calling thread as owner through the shared atomic helper.
     */
    public ThreadWaiter() {FutureState.atomicHelper.setThread(this, Thread.currentThread());}

    // Does not register the current thread; used for the sentinel.
    public ThreadWaiter(int unused) {}
}
