package unnamed;

import android.app.Dialog;
import android.view.View;

/** Closes a dialog from a button inside its own layout. */
public final class DismissAction implements View.OnClickListener {
    public final Dialog dialog;
    public final int mode;

    public DismissAction(Dialog dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
