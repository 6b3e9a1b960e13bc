/*
 * Routes a click on a dialog button for one of six GeckoView prompt types to the matching static
 * handler on GeckoPromptDelegate. It passes along the pending result, the prompt, the dialog and
 * the clicked button. The constructor fixes which handler runs through kind, and onClick only
 * switches on it, so one class serves many dialogs rather than needing one listener class per
 * prompt type.
 */
package com.cyvevel.oww.browser;

import android.content.DialogInterface;

import com.cyvevel.oww.browser.MainActivity.GeckoPromptDelegate;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.AlertPrompt;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.AuthPrompt;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.BasePrompt;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.ChoicePrompt;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.ColorPrompt;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.DateTimePrompt;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.TextPrompt;

public final class BasePromptClickListener implements DialogInterface.OnClickListener {
    public final GeckoResult result;
    public final BasePrompt prompt;
    /**
     * Selects the handler: 0 choice, 1 color, 2 date-time, 3 text, 4 auth, and any other value
     * alert. The prompt passed in must be of the matching type, or the cast in onClick throws
     * ClassCastException.
     */
    public final int kind;

    public BasePromptClickListener(GeckoResult result, BasePrompt prompt, int kind) {
        this.kind = kind;
        this.result = result;
        this.prompt = prompt;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                GeckoPromptDelegate.dismissChoicePromptOnClick(result, (ChoicePrompt) prompt, dialog, which);
                break;
            case 1:
                GeckoPromptDelegate.dismissColorPromptOnClick(result, (ColorPrompt) prompt, dialog, which);
                break;
            case 2:
                GeckoPromptDelegate.dismissDateTimePromptOnClick(result, (DateTimePrompt) prompt, dialog, which);
                break;
            case 3:
                GeckoPromptDelegate.dismissTextPromptOnClick(result, (TextPrompt) prompt, dialog, which);
                break;
            case 4:
                GeckoPromptDelegate.dismissAuthPromptOnClick(result, (AuthPrompt) prompt, dialog, which);
                break;
            default:
                GeckoPromptDelegate.dismissAlertPromptOnClick(result, (AlertPrompt) prompt, dialog, which);
                break;
        }
    }
}
