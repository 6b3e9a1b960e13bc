package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor extends ObjectsUtil {
    public static volatile TaskExecutor instance;
    public final Object lock;
    public ExecutorService diskIO;
    public Handler mainHandler;

    /**
     * Kind 1 builds a plain lock object. Any other kind uses a nested kind-1 instance as its lock.
     */
    public TaskExecutor(int kind) {
        super();
        switch (kind) {
            case 1:
                this.lock = new Object();
                this.diskIO = Executors.newFixedThreadPool(4, new ExecutorThreadFactory());
                return;
            default:
                this.lock = new TaskExecutor(1);
                return;
        }
    }

    /**
     * Double-checked locking. Because instance is volatile, threads on the unlocked path see a
     * fully built object.
     */
    public static TaskExecutor getInstance() {
        if (instance != null) return instance;

        synchronized (TaskExecutor.class) {
            if (instance == null) {
                instance = new TaskExecutor(0);
            }
        }
        return instance;
    }

    /** Runs the work on one of the kind-1 executor's four threads. */
    public void executeOnDiskIO(Runnable runnable) {
        if (diskIO == null) {
            ((TaskExecutor) lock).executeOnDiskIO(runnable);
            return;
        }
        diskIO.execute(runnable);
    }

    /** Posts the work to the main thread through a handler made on first use. */
    public void postToMainThread(Runnable runnable) {
        if (diskIO == null) {
            ((TaskExecutor) lock).postToMainThread(runnable);
            return;
        }
        synchronized (lock) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(runnable);
    }
}
