/*
 * Lazily created singleton. getInstance uses double-checked locking on the class together with a
 * volatile field, so only one instance is published.
 */
package unnamed;

import java.util.concurrent.Executors;

public final class TaskExecutor extends ObjectsUtil {
    public static volatile TaskExecutor instance;
    public final Object lock;

    public TaskExecutor(int kind) {
        super();
        switch (kind) {
            case 1:
                this.lock = new Object();
                Executors.newFixedThreadPool(4, new ExecutorThreadFactory());
                return;
            default:
                // The singleton's lock is itself a kind 1 TaskExecutor, which builds its own plain
                // Object lock.
                this.lock = new TaskExecutor(1);
                return;
        }
    }

    public static TaskExecutor getInstance() {
        if (instance != null) return instance;

        synchronized (TaskExecutor.class) {
            if (instance == null) {
                instance = new TaskExecutor(0);
            }
        }
        return instance;
    }
}
