/*
 * Thread factory that gives each new thread a numbered name. The counter is atomic, so threads
 * created at the same time never get the same number.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Names the task executor's threads arch_disk_io_0, arch_disk_io_1, ... */
public final class ExecutorThreadFactory implements ThreadFactory {
    public final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        // getAndIncrement returns the old value, so the first thread gets number 0.
        thread.setName("arch_disk_io_" + count.getAndIncrement());
        return thread;
    }
}
