/*
 * Asks the signed-in user to approve another app's sign-in ticket, then exchanges it on a
 * background task. onCreate builds the page and its own AuthManager. confirm reads the stored
 * session, refreshes tokens that are near expiry, and passes the access token to exchangeTicket;
 * it ends with RESULT_OK or shows the error. Without a session it opens AuthActivity instead.
 */
package com.cyvevel.oww.browser.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import unnamed.ActionClickListener3;
import unnamed.AuthManager;
import unnamed.CallResult;
import unnamed.Session;
import unnamed.SessionStore;
import unnamed.VoidValue;

/** Lets another app sign in with this app's account: the user confirms the app's ticket (extras app_id and ticket). */
public class AccountLinkActivity extends Activity {
    /**
     * Tickets whose exchange is running. Because the set is static, it spans every instance in the
     * process, so opening the screen again for the same ticket does not start a second exchange.
     */
    public static final Set<String> pendingLinks = new HashSet<>();
    public AuthManager repository;
    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        repository = new AuthManager(this);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(24, 16, 24, 16);
        statusView = new TextView(this);
        statusView.setText("应用 " + getIntent().getStringExtra("app_id") + " 请求使用当前账号登录。");
        page.addView(statusView);
        Button confirm = new Button(this);
        confirm.setText("确认授权");
        confirm.setOnClickListener(new ActionClickListener3(this::confirm, 0));
        page.addView(confirm);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> finish());
        page.addView(cancel);
        setContentView(page);
    }

    @Override
    protected void onDestroy() {
        repository.shutdown();
        super.onDestroy();
    }

    private void confirm() {
        String appId = getIntent().getStringExtra("app_id");
        String ticket = getIntent().getStringExtra("ticket");
        Session current = ((SessionStore) repository.store).currentSession();
        if (current == null) {
            statusView.setText("请先登录账号。");
            // This screen is not finished, so it stays under the sign-in screen and can be
            // confirmed once the user is signed in.
            startActivity(new Intent(this, AuthActivity.class));
            return;
        }
        // Set.add returns false for a ticket already present, so a repeated tap is dropped. A
        // missing ticket extra also ends here, with no message.
        if (ticket == null || !pendingLinks.add(ticket)) {
            return;
        }
        repository.submit(() -> {
            Session session = current;
            // accessExpiresAt is in seconds. For example, 45 s left is under 60, so the tokens are
            // refreshed before the exchange.
            if (session.accessExpiresAt - System.currentTimeMillis() / 1000 < 60) {
                session = repository.refreshTokens(session);
            }
            AuthManager.exchangeTicket(repository, appId, ticket, session.accessToken);
            return VoidValue.INSTANCE;
        }, result -> {
            // The ticket is removed before the outcome is checked, so after a failure the same
            // ticket can be confirmed again.
            pendingLinks.remove(ticket);
            Throwable error = CallResult.exceptionOf(((CallResult) result).value);
            if (error == null) {
                setResult(RESULT_OK);
                finish();
            } else {
                statusView.setText(AuthActivity.describeError(error));
            }
            return VoidValue.INSTANCE;
        });
    }
}
