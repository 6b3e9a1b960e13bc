/*
 * Waits until the dialog is shown and then installs a SiteProfileSaveListener on its positive
 * button, handing it every input, flag array and the JSON config held here. Waiting for onShow
 * matters because AlertDialog.getButton returns null before the dialog is shown. Setting the
 * button's own click listener replaces the dialog's default handling, so the dialog no longer
 * closes by itself when that button is pressed.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.cyvevel.oww.browser.MainActivity;

import org.json.JSONObject;

public final class PromptDialogShowListener implements DialogInterface.OnShowListener {
    public final MainActivity activity;
    public final EditText titleInput;
    public final EditText urlInput;
    public final JSONObject config;
    public final AlertDialog dialog;
    /**
     * The flag arrays are kept by reference, so changes made to them while the dialog is open are
     * what the save listener receives.
     */
    public final boolean[] enabledFlags;
    public final boolean[] visibleFlags;
    public final String defaultValue;
    public final boolean[] checkedFlags;
    public final boolean[] selectedFlags;

    /**
     * Arguments arrive in a different order from the fields, with the URL field before the title
     * field.
     */
    public PromptDialogShowListener(AlertDialog alertDialog, EditText urlEdit, EditText titleEdit, MainActivity mainActivity, String defaultValue, JSONObject config, boolean[] enabledFlags, boolean[] visibleFlags, boolean[] checkedFlags, boolean[] selectedFlags) {
        this.activity = mainActivity;
        this.dialog = alertDialog;
        this.urlInput = urlEdit;
        this.titleInput = titleEdit;
        this.enabledFlags = enabledFlags;
        this.visibleFlags = visibleFlags;
        this.checkedFlags = checkedFlags;
        this.selectedFlags = selectedFlags;
        this.config = config;
        this.defaultValue = defaultValue;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // onShow runs on every show, so each show installs a fresh listener.
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new SiteProfileSaveListener(this.dialog, this.urlInput, this.titleInput, this.activity, this.defaultValue, this.config, this.enabledFlags, this.visibleFlags, this.checkedFlags, this.selectedFlags));
    }
}
