/*
 * Carries the state that a choice or login dialog needs when its button is clicked, and forwards
 * it to GeckoPromptDelegate. Each constructor records a kind and stores its arguments in the three
 * untyped fields. onClick casts them back by kind, so what payload, extra and prompt mean depends
 * on which constructor built the listener.
 */
package com.cyvevel.oww.browser;

import android.content.DialogInterface;
import android.widget.EditText;

import com.cyvevel.oww.browser.MainActivity.GeckoPromptDelegate;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.AuthPrompt;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.ChoicePrompt;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.ChoicePrompt.Choice;

public final class ChoiceAuthClickListener implements DialogInterface.OnClickListener {
    public final Object payload;
    public final Object extra;
    /**
     * Not always a prompt: the auth constructor stores the second EditText here, while the
     * AuthPrompt sits in payload and the first EditText in extra.
     */
    public final Object prompt;
    public final GeckoResult result;
    public final int kind;

    public ChoiceAuthClickListener(Choice[] choices, boolean[] checked, GeckoResult result, ChoicePrompt prompt) {
        kind = 0;
        payload = choices;
        extra = checked;
        this.result = result;
        this.prompt = prompt;
    }

    /**
     * Kind 1 stores the selected int array by reference, so selectChoicePrompt sees any writes
     * made to it before the click.
     */
    public ChoiceAuthClickListener(GeckoResult result, int[] selected, ChoicePrompt prompt, Choice[] choices) {
        this.kind = 1;
        this.result = result;
        this.extra = selected;
        this.prompt = prompt;
        this.payload = choices;
    }

    public ChoiceAuthClickListener(GeckoResult result, AuthPrompt prompt, EditText firstInput, EditText secondInput) {
        this.kind = 2;
        this.result = result;
        payload = prompt;
        extra = firstInput;
        this.prompt = secondInput;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                GeckoPromptDelegate.confirmMultiChoicePrompt((ChoicePrompt.Choice[]) payload, (boolean[]) extra, result, (ChoicePrompt) prompt, dialog, which);
                break;
            case 1:
                GeckoPromptDelegate.selectChoicePrompt(result, (int[]) extra, (ChoicePrompt) prompt, (Choice[]) payload, dialog, which);
                break;
            default:
                GeckoPromptDelegate.confirmAuthPrompt(result, (AuthPrompt) payload, (EditText) extra, (EditText) prompt, dialog, which);
                break;
        }
    }
}
