/*
 * Forwards a click on a button prompt dialog to GeckoPromptDelegate, choosing between the positive
 * and the negative handler by kind, so one class can serve both buttons of the same dialog.
 */
package com.cyvevel.oww.browser;

import android.content.DialogInterface;

import com.cyvevel.oww.browser.MainActivity.GeckoPromptDelegate;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.ButtonPrompt;

public final class ButtonPromptClickListener implements DialogInterface.OnClickListener {
    public final GeckoResult result;
    public final ButtonPrompt prompt;
    /**
     * 0 selects confirmPositiveButton; every other value, not only 1, selects
     * confirmNegativeButton.
     */
    public final int kind;

    public ButtonPromptClickListener(GeckoResult result, ButtonPrompt prompt, int kind) {
        this.kind = kind;
        this.result = result;
        this.prompt = prompt;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                GeckoPromptDelegate.confirmPositiveButton(result, prompt, dialog, which);
                break;
            default:
                GeckoPromptDelegate.confirmNegativeButton(result, prompt, dialog, which);
                break;
        }
    }
}
