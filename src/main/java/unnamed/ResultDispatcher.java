package unnamed;

import com.cyvevel.oww.browser.MainActivity;
import com.cyvevel.oww.update.AppUpdateActivity;

/** Hands a background result to its owner on the main thread; kind 1: the update download's error, or null; 2: a message to show. */
public final class ResultDispatcher implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public ResultDispatcher(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                ((AppUpdateActivity) target).onDownloadFinished((Exception) value);
                return;
            case 2:
                ((MainActivity) target).showToast((String) value);
                return;
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
