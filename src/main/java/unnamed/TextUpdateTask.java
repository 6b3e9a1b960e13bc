package unnamed;

import android.widget.TextView;

import com.cyvevel.oww.browser.MainActivity;

/** Sets a text computed off the UI thread; code 2 is the storage line. */
public final class TextUpdateTask implements Runnable {
    public final MainActivity activity;
    public final TextView view;
    public final String text;
    public final int code;

    public TextUpdateTask(MainActivity activity, TextView view, String text, int code) {
        this.activity = activity;
        this.view = view;
        this.text = text;
        this.code = code;
    }

    @Override
    public void run() {
        if (!activity.isDestroyed()) {
            view.setText(text);
        }
    }
}
