package unnamed;

import android.content.Context;

import com.cyvevel.oww.browser.MainActivity;

/**
 * MainActivity's account session manager: asks the server for the app status, then checks (and refreshes) the
 * signed-in session every five minutes; SessionResultHandler takes the answers.
 */
public final class MediaPlayerManager implements Runnable {
    public final AppNoticeHandler notice;
    public final AuthManager auth;
    public final AuthManager repository;
    public boolean loading;
    public boolean autoRetry;
    public boolean pending;
    public boolean signedIn;
    public boolean membershipAsked;

    public MediaPlayerManager(MainActivity activity) {
        notice = new AppNoticeHandler(activity);
        auth = new AuthManager(activity);
        repository = new AuthManager((Context) activity);
    }

    public static AppStatus statusFrom(AppStatus status) {
        return status != null ? status : new AppStatus(true, "ok", "", "", false, "");
    }

    /** The gate status that a server refusal carries, or null for any other error. */
    public static AppStatus statusFromError(Throwable error) {
        if (!(error instanceof AuthException)) {
            return null;
        }
        AuthException refusal = (AuthException) error;
        switch (refusal.code) {
            case "maintenance":
            case "update_required":
            case "app_signature_invalid":
            case "app_seal_invalid":
                return new AppStatus(false, refusal.code, refusal.message, "", false, "");
            default:
                return null;
        }
    }

    public void checkStatus() {
        if (loading) {
            return;
        }
        loading = true;
        autoRetry = true;
        auth.submit(new SessionRequest(this, 0), new SessionResultHandler(this));
    }

    public void startSession() {
        loading = true;
        SessionRequest request = new SessionRequest(this, 1);
        auth.submit(request, new SessionResultHandler(this, request));
    }

    public void applyStatus(AppStatus status) {
        MainActivity activity = notice.activity;
        signedIn = true;
        activity.accountVerified = true;
        activity.browserEngineFactory.setEnabled(true);
        if (activity.currentPage == null) {
            activity.returnToBrowser();
        }
    }

    /** After the first good session check of a start: the membership, with its sync step. */
    public void askMembershipOnce() {
        if (!membershipAsked) {
            membershipAsked = true;
            notice.activity.sendBridgeStatus(true);
        }
    }

    public void clearPending() {
        pending = false;
    }

    public void scheduleRetry(long delayMillis) {
        notice.activity.mainHandler.removeCallbacks(this);
        notice.activity.mainHandler.postDelayed(this, delayMillis);
    }

    @Override
    public void run() {
        checkStatus();
    }
}
