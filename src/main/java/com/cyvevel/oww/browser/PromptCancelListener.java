/*
 * Handles a dialog that is cancelled rather than answered by a button, which Android reports
 * through OnCancelListener, for instance on a back press or a touch outside a cancelable dialog.
 * It forwards the pending result, the prompt and the dialog to the GeckoPromptDelegate dismiss
 * handler that kind selects, so one class covers eight prompt types.
 */
package com.cyvevel.oww.browser;

import android.content.DialogInterface;

import com.cyvevel.oww.browser.MainActivity.GeckoPromptDelegate;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.AlertPrompt;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.AuthPrompt;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.BasePrompt;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.ButtonPrompt;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.ChoicePrompt;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.ColorPrompt;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.DateTimePrompt;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.RepostConfirmPrompt;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.TextPrompt;

public final class PromptCancelListener implements DialogInterface.OnCancelListener {
    public final GeckoResult result;
    public final BasePrompt prompt;
    /**
     * The numbering here is its own and differs from BasePromptClickListener: 0 button, 1 choice,
     * 2 color, 3 text, 4 auth, 5 date-time, 6 alert, and any other value repost. The prompt must
     * match the type, or the cast throws ClassCastException.
     */
    public final int kind;

    public PromptCancelListener(GeckoResult result, BasePrompt prompt, int kind) {
        this.kind = kind;
        this.result = result;
        this.prompt = prompt;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (kind) {
            case 0:
                GeckoPromptDelegate.dismissButtonPrompt(result, (ButtonPrompt) prompt, dialog);
                break;
            case 1:
                GeckoPromptDelegate.dismissChoicePrompt(result, (ChoicePrompt) prompt, dialog);
                break;
            case 2:
                GeckoPromptDelegate.dismissColorPrompt(result, (ColorPrompt) prompt, dialog);
                break;
            case 3:
                GeckoPromptDelegate.dismissTextPrompt(result, (TextPrompt) prompt, dialog);
                break;
            case 4:
                GeckoPromptDelegate.dismissAuthPrompt(result, (AuthPrompt) prompt, dialog);
                break;
            case 5:
                GeckoPromptDelegate.dismissDateTimePrompt(result, (DateTimePrompt) prompt, dialog);
                break;
            case 6:
                GeckoPromptDelegate.dismissAlertPrompt(result, (AlertPrompt) prompt, dialog);
                break;
            default:
                GeckoPromptDelegate.dismissRepostPrompt(result, (RepostConfirmPrompt) prompt, dialog);
                break;
        }
    }
}
