/*
 * Reacts to a finished call by updating the MediaPlayerManager's flags and showing notices. It
 * always clears the loading flag first, and when autoRetry is off it stops there. A successful
 * status in mode 0 starts a session, and in mode 1 it schedules the next check in five minutes. An
 * error shows an app error, shows a notice when no account is signed in, or clears the pending
 * flag and schedules a retry.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Pair;

/**
 * Handles results for status requests (mode 0) and session requests (mode 1). Only a CallFailure result
 * skips the success branch.
 */
public final class SessionResultHandler implements ResultHandler {
  // 0: the result holds an AppStatus; 1: the result holds a pair of Session and AppStatus.
  public final int mode;
  /**
   * Owner of the loading, autoRetry, pending and signedIn flags and of the notice object used for
   * messages.
   */
  public final MediaPlayerManager handler;

  public SessionResultHandler(MediaPlayerManager handler) {
    mode = 0;
    this.handler = handler;
  }

  public SessionResultHandler(MediaPlayerManager handler, SessionRequest request) {
    mode = 1;
    this.handler = handler;
  }

  @Override
  public Object invoke(Object o) {
    CallResult result = (CallResult) o;
    if (mode == 0) {
      // Cleared before the autoRetry check, so loading ends even when nothing else happens.
      handler.loading = false;
      if (!handler.autoRetry) {
        return VoidValue.INSTANCE;
      }
      Object data = result.value;
      if (!(data instanceof CallFailure)) {
        AppStatus status = MediaPlayerManager.statusFrom((AppStatus) data);
        if (!status.ok) {
          handler.notice.showAppError(status);
        } else if (((SessionStore) handler.auth.store).getSignedInAccount() == null) {
          handler.notice.onLoadUrl("\u8BF7\u5148\u767B\u5F55 EXAMPLE \u7EDF\u4E00\u8D26\u53F7\u3002");
        } else {
          // Pending is set before applyStatus and startSession; error paths clear it through
          // clearPending before retrying.
          handler.pending = true;
          handler.applyStatus(status);
          handler.startSession();
        }
      }
      // statusFromError may return null, in which case the account check decides the outcome.
      Throwable error = CallResult.exceptionOf(data);
      if (error != null) {
        AppStatus status = MediaPlayerManager.statusFromError(error);
        if (status != null && !status.ok) {
          handler.notice.showAppError(status);
        } else if (((SessionStore) handler.auth.store).getSignedInAccount() == null) {
          // An AuthException shows its own message, and other errors show a fixed fallback.
          handler.notice.onLoadUrl(error instanceof AuthException ? ((AuthException) error).message : "\u7EDF\u4E00\u8D26\u53F7\u670D\u52A1\u6682\u65F6\u4E0D\u53EF\u7528\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u540E\u91CD\u8BD5\u3002");
        } else {
          String retryMsg = "\u4E91\u63A7\u670D\u52A1\u6682\u65F6\u4E0D\u53EF\u7528\uFF0C\u5C06\u81EA\u52A8\u91CD\u8BD5\u3002";
          if (!TextUtils.isEmpty(retryMsg)) {
            handler.notice.activity.showToast(retryMsg);
          }
          if (handler.pending) {
            handler.clearPending();
          }
          // In mode 0, every error that reaches this branch retries after 10 seconds.
          handler.scheduleRetry(10000L);
        }
      }
      return VoidValue.INSTANCE;
    }
    handler.loading = false;
    if (!handler.autoRetry) {
      return VoidValue.INSTANCE;
    }
    Object data = result.value;
    if (!(data instanceof CallFailure)) {
      Pair response = (Pair) data;
      Session session = (Session) response.first;
      // The pair holds the Session first and the AppStatus second.
      AppStatus status = MediaPlayerManager.statusFrom((AppStatus) response.second);
      if (!status.ok) {
        handler.notice.showAppError(status);
      } else {
        handler.pending = true;
        handler.applyStatus(status);
        // After a good status, the next check is scheduled in 300000 ms, which is five minutes.
        handler.askMembershipOnce();
        String sessionToken = session.accessToken;
        handler.clearPending();
        handler.scheduleRetry(300000L);
      }
    }
    Throwable error = CallResult.exceptionOf(data);
    if (error != null) {
      // Null for errors of other types; its code and retryable flag are used below.
      AuthException apiException = error instanceof AuthException ? (AuthException) error : null;
      AppStatus status = MediaPlayerManager.statusFromError(error);
      if (status != null && !status.ok) {
        handler.notice.showAppError(status);
      } else if (((SessionStore) handler.auth.store).getSignedInAccount() == null) {
        // The code "session_replaced" selects a fixed message. Otherwise the AuthException message
        // or a fallback is shown.
        handler.signedIn = false;
        String message = AbstractBase.areEqual(apiException == null ? null : apiException.code, "session_replaced") ? "\u8D26\u53F7\u5DF2\u5728\u672C\u5E94\u7528\u7684\u53E6\u4E00\u53F0\u8BBE\u5907\u767B\u5F55\uFF0C\u672C\u8BBE\u5907\u5DF2\u81EA\u52A8\u9000\u51FA\u3002" : error instanceof AuthException ? ((AuthException) error).message : "\u7EDF\u4E00\u8D26\u53F7\u670D\u52A1\u6682\u65F6\u4E0D\u53EF\u7528\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u540E\u91CD\u8BD5\u3002";
        handler.notice.onLoadUrl(message);
      } else {
        // A pending state from an earlier success is cleared before the retry is scheduled.
        if (handler.pending) {
          handler.clearPending();
        }
        // A retryable AuthException retries after 10 s with a toast. Any other error waits 5
        // minutes.
        long retryMs = apiException != null && apiException.retryable ? 10000L : 300000L;
        if (apiException != null && apiException.retryable) {
          String retryMsg = error instanceof AuthException ? ((AuthException) error).message : "\u7EDF\u4E00\u8D26\u53F7\u670D\u52A1\u6682\u65F6\u4E0D\u53EF\u7528\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u540E\u91CD\u8BD5\u3002";
          if (!TextUtils.isEmpty(retryMsg)) {
            handler.notice.activity.showToast(retryMsg);
          }
        }
        handler.scheduleRetry(retryMs);
      }
    }
    return VoidValue.INSTANCE;
  }
}
