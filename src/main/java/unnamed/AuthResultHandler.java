/*
 * Handles the result of an auth call. It always clears both credential fields. In register mode it
 * also re-enables the button, completes sign-in when the value is not a CallFailure, and shows a
 * described error in the error view when exceptionOf returns one. In any other mode, clearing the
 * fields is the only effect.
 */
package unnamed;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvevel.oww.browser.auth.AuthActivity;

public final class AuthResultHandler implements ResultHandler {
    public final EditText emailInput;
    public final EditText passwordInput;
    public final AuthActivity activity;
    public final LinearLayout button;
    public final TextView errorView;

    public AuthResultHandler(EditText emailInput, EditText passwordInput, LinearLayout button, TextView errorView, AuthActivity activity) {
        this.emailInput = emailInput;
        this.passwordInput = passwordInput;
        this.activity = activity;
        this.button = button;
        this.errorView = errorView;
    }

    @Override
    public final Object invoke(Object result) {
        CallResult outcome = (CallResult) result;
        // The fields are cleared before the mode check, so they empty for every result in every
        // mode.
        emailInput.getText().clear();
        passwordInput.getText().clear();
        AuthActivity authActivity = activity;
        if (authActivity.mode == AuthMode.REGISTER) {
            // Restores full opacity together with re-enabling the button.
            button.setEnabled(true);
            button.setAlpha(1.0f);
            Object value = outcome.value;
            // Any value that is not a CallFailure counts as success and completes the
            // registration.
            if (!(value instanceof CallFailure)) {
                UserInfo account = ((Session) value).user;
                authActivity.finishSignedIn();
            }
            // The error text and colour are set only when exceptionOf returns a non-null Throwable
            // for the value.
            Throwable error = CallResult.exceptionOf(value);
            if (error != null) {
                String message = AuthActivity.describeError(error);
                int errorColor = AuthActivity.errorColor;
                errorView.setText(message);
                errorView.setTextColor(errorColor);
            }
        }
        // The handler has no meaningful return value, so callers receive the shared VoidValue.
        return VoidValue.INSTANCE;
    }
}
