package unnamed;

import java.util.concurrent.ThreadFactory;

/** Daemon threads for AuthManager's single worker; kind 1 serves the main screen, 0 the account screens. */
public final class WorkerThreadFactory implements ThreadFactory {
    public final int kind;

    public WorkerThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, kind == 1 ? "cloud-worker" : "account-worker");
        thread.setDaemon(true);
        return thread;
    }
}
