package unnamed;

import com.cyvevel.oww.browser.MainActivity;

/** Runs after the page had a frame to settle; mode 1 opens the reader for the page. */
public final class DelayedMediaScan implements Runnable {
    public final MainActivity activity;
    public final boolean flag;
    public final int mode;

    public DelayedMediaScan(MainActivity activity, boolean flag, int mode) {
        this.activity = activity;
        this.flag = flag;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 1 && !activity.isFinishing()) {
            activity.switchScreen(Screen.READING);
        }
    }
}
