/*
 * Forwards a click on the repost confirmation dialog to GeckoPromptDelegate with the pending
 * result, the prompt, the dialog and the button. One class serves both buttons, and kind decides
 * whether the repost is allowed or denied.
 */
package com.cyvevel.oww.browser;

import android.content.DialogInterface;

import com.cyvevel.oww.browser.MainActivity.GeckoPromptDelegate;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.RepostConfirmPrompt;

public final class RepostConfirmClickListener implements DialogInterface.OnClickListener {
    public final GeckoResult result;
    public final RepostConfirmPrompt prompt;
    /**
     * 0 calls allowRepost; any other value calls denyRepost.
     */
    public final int kind;

    public RepostConfirmClickListener(GeckoResult result, RepostConfirmPrompt prompt, int kind) {
        this.kind = kind;
        this.result = result;
        this.prompt = prompt;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                GeckoPromptDelegate.allowRepost(result, prompt, dialog, which);
                break;
            default:
                GeckoPromptDelegate.denyRepost(result, prompt, dialog, which);
                break;
        }
    }
}
