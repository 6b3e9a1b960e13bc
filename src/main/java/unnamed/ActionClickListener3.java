/*
 * Forwards every click to the stored callback's perform(). Kind picks a switch branch, but every
 * branch makes the same call, after first reading a static field from an auth activity class.
 */
package unnamed;

import android.view.View;

import com.cyvevel.oww.browser.auth.AccountLinkActivity;
import com.cyvevel.oww.browser.auth.AuthActivity;

import java.util.Set;

public final class ActionClickListener3 implements View.OnClickListener {

  public final ActionCallback callback;

  public ActionClickListener3(ActionCallback callback, int kind) {
    this.kind = kind;
    this.callback = callback;
  }

  @Override
  public final void onClick(View view) {
    switch (this.kind) {
      case 0 -> {
        // Reading this static field initializes AccountLinkActivity's class if that has not yet
        // happened, before the callback runs.
        Set links = AccountLinkActivity.pendingLinks;
        this.callback.perform();
      }

      case 1 -> {
        int code = AuthActivity.requestCode;
        this.callback.perform();
      }

      default -> {
        int code = AuthActivity.requestCode;
        this.callback.perform();
      }
    }
  }

  public final int kind;
}
