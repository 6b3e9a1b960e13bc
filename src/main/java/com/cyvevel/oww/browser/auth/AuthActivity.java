/*
 * Shows either the sign-in/registration form or, when a session is stored, the account page. build
 * rebuilds the whole view tree whenever screen or mode changes. Network work goes through
 * AuthManager.submit as a background lambda or task, followed by a result callback. Sign-in keeps
 * the submit button disabled until its callback runs, while registration hands its views to
 * AuthResultHandler. The account page starts one checkSession on its first build, and signOut
 * clears the store even when the server call fails.
 */
package com.cyvevel.oww.browser.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvevel.oww.browser.MainActivity;

import java.io.IOException;

import org.json.JSONObject;

import unnamed.ActionClickListener3;
import unnamed.AuthDialogClickListener;
import unnamed.AuthException;
import unnamed.AuthManager;
import unnamed.AuthMode;
import unnamed.AuthResultCallback;
import unnamed.AuthResultHandler;
import unnamed.AuthScreen;
import unnamed.CallResult;
import unnamed.CloudApi;
import unnamed.LogoutCallback;
import unnamed.RegisterTask;
import unnamed.Session;
import unnamed.SessionStore;
import unnamed.TaskRunnable;
import unnamed.VoidValue;

/** The account screen: sign-in and registration forms, or the signed-in account, whose session it checks every five minutes. */
public class AuthActivity extends Activity {
    public static final int requestCode = 12;
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Token for handler callbacks. signOut removes only the ones posted with it, while onDestroy
     * removes every pending callback and message.
     */
    public static final Object REFRESH_TOKEN = new Object();
    public static final int defaultColor = 0xFF9AA0A6;
    /**
     * Applied after a failed sign-in. showStatus resets the color to defaultColor, so this must be
     * set after it.
     */
    public static final int errorColor = 0xFFFF6B6B;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public AuthManager repository;
    public AuthScreen screen = AuthScreen.FORM;
    public AuthMode mode = AuthMode.SIGN_IN;
    /**
     * True only while the account page is built for a stored session; onDestroy sets it back to
     * false.
     */
    public boolean keepAlive;
    /**
     * Set by checkSession and cleared by signOut. build starts a check only while this is false,
     * so rebuilding the account page does not start another one.
     */
    public boolean refreshScheduled;
    /**
     * True only while a sign-in request runs, not during registration. startAuthentication ignores
     * calls while it is set.
     */
    public boolean inProgress;
    private TextView statusView;
    private EditText usernameInput;
    private EditText passwordInput;
    private EditText confirmInput;
    private EditText emailInput;
    private LinearLayout submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        repository = new AuthManager(this);
        // A stored session opens the account page directly; otherwise the form opens in the
        // current mode, which starts as SIGN_IN.
        screen = store().currentSession() != null ? AuthScreen.HOME : AuthScreen.FORM;
        build();
    }

    @Override
    protected void onDestroy() {
        keepAlive = false;
        // Passing null removes every pending callback and message, including those posted with
        // REFRESH_TOKEN.
        handler.removeCallbacksAndMessages(null);
        repository.shutdown();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With a session, back returns RESULT_OK. If the caller passed required=true and there is
        // no session, a dialog offers to quit or keep signing in. Otherwise the screen closes
        // without setting a result here.
        if (store().currentSession() != null) {
            setResult(RESULT_OK);
            finish();
        } else if (getIntent().getBooleanExtra("required", false)) {
            new AlertDialog.Builder(this).setTitle("需要登录").setMessage("登录账号后才能使用浏览器。")
                    .setPositiveButton("退出", new AuthDialogClickListener(this, 0))
                    .setNegativeButton("继续登录", new AuthDialogClickListener(this, 3)).show();
        } else {
            finish();
        }
    }

    private SessionStore store() {
        return (SessionStore) repository.store;
    }

    private void build() {
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(24, 16, 24, 16);
        page.setBackgroundColor(Color.BLACK);
        // A new status view is made on each build, so text shown by the previous layout is
        // dropped.
        statusView = label("", 12);
        Session session = store().currentSession();
        // Even when screen is HOME, a missing session falls through to the form.
        keepAlive = screen == AuthScreen.HOME && session != null;
        if (keepAlive) {
            page.addView(label("账号：" + session.user.username, 15));
            page.addView(button("检查登录状态", new ActionClickListener3(() -> checkSession(true), 1)));
            page.addView(button("退出登录", new ActionClickListener3(this::signOut, 2)));
            page.addView(button("返回", v -> onBackPressed()));
            if (!refreshScheduled) {
                checkSession(false);
            }
        } else {
            boolean register = mode == AuthMode.REGISTER;
            page.addView(label(register ? "注册账号" : "登录账号", 15));
            usernameInput = input("用户名", InputType.TYPE_CLASS_TEXT);
            passwordInput = input("密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            page.addView(usernameInput);
            page.addView(passwordInput);
            if (register) {
                confirmInput = input("确认密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                emailInput = input("邮箱（选填）", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                page.addView(confirmInput);
                page.addView(emailInput);
            }
            submitButton = new LinearLayout(this);
            submitButton.setGravity(Gravity.CENTER);
            submitButton.setBackgroundColor(MainActivity.ACCENT_COLOR);
            submitButton.addView(label(register ? "注册" : "登录", 14));
            submitButton.setOnClickListener(v -> submit());
            page.addView(submitButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 96));
            // register is fixed when this layout is built, so each tap flips the mode once and
            // rebuilds. New inputs are created, so typed values are lost.
            page.addView(button(register ? "已有账号，去登录" : "没有账号？注册", v -> {
                mode = register ? AuthMode.SIGN_IN : AuthMode.REGISTER;
                build();
            }));
        }
        page.addView(statusView);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(page);
        setContentView(scroll);
    }

    private TextView label(String text, int sp) {
        TextView label = new TextView(this);
        label.setText(text);
        label.setTextSize(sp);
        label.setTextColor(Color.WHITE);
        return label;
    }

    private EditText input(String hint, int type) {
        EditText input = new EditText(this);
        input.setHint(hint);
        input.setSingleLine(true);
        input.setInputType(type);
        input.setTextColor(Color.WHITE);
        return input;
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setAllCaps(false);
        button.setOnClickListener(listener);
        return button;
    }

    private void submit() {
        // Ignores taps that arrive after the button was disabled for a running request.
        if (!submitButton.isEnabled()) {
            return;
        }
        // Only the username is trimmed; the password is sent exactly as typed.
        String username = usernameInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        submitButton.setEnabled(false);
        submitButton.setAlpha(0.5f);
        if (mode == AuthMode.REGISTER) {
            showStatus("正在注册…");
            // AuthResultHandler gets the inputs, button and status view, because this path returns
            // without restoring the button itself.
            repository.submit(new RegisterTask(repository, username, password, confirmInput.getText().toString(),
                    emailInput.getText().toString().trim(), ""), new AuthResultHandler(emailInput, passwordInput, submitButton, statusView, this));
            return;
        }
        inProgress = true;
        showStatus("正在登录…");
        repository.submit(() -> repository.parseSession(((CloudApi) repository.context).call(2,
                new JSONObject().put("username", username).put("password", password)), ""), result -> {
                    // The button is re-enabled before the outcome is checked, so a failed sign-in
                    // can be retried.
                    inProgress = false;
                    submitButton.setEnabled(true);
                    submitButton.setAlpha(1.0f);
                    Throwable error = CallResult.exceptionOf(((CallResult) result).value);
                    if (error == null) {
                        finishSignedIn();
                    } else {
                        // Only the password is cleared after a failure; the username stays for the
                        // next try.
                        passwordInput.getText().clear();
                        showStatus(describeError(error));
                        statusView.setTextColor(errorColor);
                    }
                    return VoidValue.INSTANCE;
                });
    }

    /** Signed in (registration signs in too): back to the app. */
    public void finishSignedIn() {
        setResult(RESULT_OK);
        finish();
    }

    /** Back to the sign-in form, unless a sign-in is already running. */
    public void startAuthentication() {
        if (inProgress) {
            return;
        }
        screen = AuthScreen.FORM;
        mode = AuthMode.SIGN_IN;
        build();
    }

    /** Shows message under the screen's buttons; null clears it. */
    public void showStatus(String message) {
        statusView.setText(message);
        statusView.setTextColor(defaultColor);
        statusView.setVisibility(message == null ? View.GONE : View.VISIBLE);
    }

    /**
     * For example, an AuthException shows its own message, a socket timeout (an IOException) shows
     * the network message, and anything else shows the generic one.
     */
    public static String describeError(Throwable error) {
        if (error instanceof AuthException) {
            return ((AuthException) error).message;
        }
        return error instanceof IOException ? "网络连接失败，请检查网络后重试。" : "操作失败，请稍后重试。";
    }

    /** Refreshes the tokens when they expire within six minutes and reloads the profile; AuthResultCallback takes the answer. */
    public void checkSession(boolean showValid) {
        // Set before submitting, so a build during the request does not start a second check.
        refreshScheduled = true;
        repository.submit(() -> {
            Session session = store().currentSession();
            if (session == null) {
                // An empty store reaches AuthResultCallback as an AuthException with code 401, the
                // same type a failed server call produces.
                throw new AuthException(401, "token_invalid", "登录已失效，请重新登录。", false);
            }
            // Six minutes is 360 seconds. For example, 300 s left is under 360, so the tokens are
            // refreshed before the profile is fetched.
            if (session.accessExpiresAt - System.currentTimeMillis() / 1000 < 360) {
                session = repository.refreshTokens(session);
            }
            return repository.fetchUserSession(session);
        }, new AuthResultCallback(this, showValid, 2));
    }

    private void signOut() {
        repository.submit(() -> {
            Session session = store().currentSession();
            try {
                if (session != null) {
                    ((CloudApi) repository.context).call(9, new JSONObject().put("access_token", session.accessToken));
                }
            } finally {
                // finally clears the stored session even when the server call throws; the
                // exception still leaves the task after the clear.
                store().clear();
            }
            return VoidValue.INSTANCE;
        }, result -> {
            // Cancels callbacks posted with REFRESH_TOKEN and resets the flag, so the next account
            // page starts a fresh check.
            handler.removeCallbacksAndMessages(REFRESH_TOKEN);
            refreshScheduled = false;
            screen = AuthScreen.FORM;
            build();
            // The outcome of the sign-out call, success or failure, is handed on only after the
            // form is shown.
            new TaskRunnable(new LogoutCallback(this), ((CallResult) result).value, 2).run();
            return VoidValue.INSTANCE;
        });
    }
}
