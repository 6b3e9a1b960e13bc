/*
 * Adds the current session's access token to the payload, makes the CloudApi call and turns caught
 * failures into an ApiError. The result is posted through the manager's Handler, so the callback
 * runs on that handler's thread with either a reply and a null error, or a null reply and an
 * ApiError.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/** Sends one request of AuthManager.sendAsync with the signed-in account's access token and posts the reply to the callback. */
public final class CloudTask implements Runnable {
    public final AuthManager manager;
    public final int op;
    public final JSONObject payload;
    public final ApiCallback callback;

    public CloudTask(AuthManager manager, int op, JSONObject payload, ApiCallback callback) {
        this.manager = manager;
        this.op = op;
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public void run() {
        JSONObject reply = null;
        ApiError error = null;
        try {
            Session session = ((SessionStore) manager.store).currentSession();
            if (session != null) {
                // Without a session the request goes out with no token; the caller's own payload
                // object gains the key.
                payload.put("access_token", session.accessToken);
            }
            reply = new CloudApi((Context) manager.context).call(op, payload);
        } catch (AuthException e) {
            // Keeps the server's message and marks the error not retryable.
            error = new ApiError(e.message, false);
        } catch (IOException | JSONException e) {
            // Transport and JSON failures get a generic message and are marked retryable.
            error = new ApiError("网络不可用，请稍后重试。", true);
        }
        // Copied into effectively final locals so the posted lambda can capture them.
        JSONObject response = reply;
        ApiError failure = error;
        ((Handler) manager.helper).post(() -> callback.onResponse(response, failure));
    }
}
