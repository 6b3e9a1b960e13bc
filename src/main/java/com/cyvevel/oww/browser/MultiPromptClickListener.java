/*
 * Forwards a click on a dialog that has one text field to GeckoPromptDelegate, passing the
 * EditText so the handler can read the entered value when the button is clicked. kind picks
 * date-time, color or text handling, and so decides which cast of the prompt must succeed.
 */
package com.cyvevel.oww.browser;

import android.content.DialogInterface;
import android.widget.EditText;

import com.cyvevel.oww.browser.MainActivity.GeckoPromptDelegate;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.BasePrompt;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.ColorPrompt;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.DateTimePrompt;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.TextPrompt;

public final class MultiPromptClickListener implements DialogInterface.OnClickListener {
    public final GeckoResult result;
    public final BasePrompt prompt;
    public final EditText text;
    /**
     * 0 date-time, 1 color, and any other value text. A prompt of another type makes the cast
     * throw ClassCastException.
     */
    public final int kind;

    public MultiPromptClickListener(GeckoResult result, BasePrompt prompt, EditText text, int kind) {
        this.kind = kind;
        this.result = result;
        this.prompt = prompt;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                GeckoPromptDelegate.confirmDateTimePrompt(result, (DateTimePrompt) prompt, text, dialog, which);
                break;
            case 1:
                GeckoPromptDelegate.confirmColorPrompt(result, (ColorPrompt) prompt, text, dialog, which);
                break;
            default:
                GeckoPromptDelegate.confirmTextPrompt(result, (TextPrompt) prompt, text, dialog, which);
                break;
        }
    }
}
