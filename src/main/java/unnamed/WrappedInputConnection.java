/*
 * Wraps a web field's InputConnection and lets the wrapped connection handle every editor action
 * first, keeping its result as the return value. Only then, for a Done action, is the listener
 * posted to the view's queue rather than run inline. release is one-way: nothing clears released,
 * so afterwards Done is only forwarded.
 */
package unnamed;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/** A web field's input connection: its Done action also runs the view's listener, which hides the keyboard. */
public final class WrappedInputConnection extends InputConnectionWrapper {
    public final InputAwareWebView view;
    public final MainActivityTask listener;
    public boolean released;

    public WrappedInputConnection(InputAwareWebView view, InputConnection target, MainActivityTask listener) {
        super(target, false);
        this.view = view;
        this.listener = listener;
    }

    public void release() {
        released = true;
    }

    @Override
    public boolean performEditorAction(int editorAction) {
        boolean handled = super.performEditorAction(editorAction);
        if (editorAction == EditorInfo.IME_ACTION_DONE && !released) {
            view.post(listener);
        }
        return handled;
    }
}
