package unnamed;

import android.content.DialogInterface;

import com.cyvevel.oww.browser.MainActivity;

/** Kind 0: the gate dialog is gone, so a later status may show it again. */
public final class DismissFlagListener implements DialogInterface.OnDismissListener {
    public final MainActivity activity;
    public final int kind;

    public DismissFlagListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.isPlayingAudio = false;
    }
}
