/*
 * Sends the payload as a UTF-8 JSON body and returns the parsed reply, opening a new connection on
 * each call. A status of 400 or more, or a reply holding an "error" object, becomes an
 * AuthException whose code, message and retry flag come from that object, with defaults based on
 * the status.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/** One JSON request to the app's server at the "server_url" setting (the loopback server by default): POST {url}/api/{op}. */
public final class CloudApi {
    public final Context context;

    public CloudApi(Context context) {
        this.context = context;
    }

    public JSONObject call(int op, JSONObject payload) throws IOException, JSONException, AuthException {
        String base = context.getSharedPreferences("app", Context.MODE_PRIVATE).getString("server_url", "http://127.0.0.1:8480");
        // The op number is appended as decimal text, e.g. op 7 posts to base + "/api/7".
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "/api/" + op).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(payload.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // For error statuses the body is on the error stream, since getInputStream throws for
            // them.
            String body = AuthManager.readStreamToString(status >= 400 ? connection.getErrorStream() : connection.getInputStream());
            // An empty body becomes an empty object rather than a parse failure.
            JSONObject reply = body.isEmpty() ? new JSONObject() : new JSONObject(body);
            JSONObject error = reply.optJSONObject("error");
            if (status >= 400 || error != null) {
                error = error == null ? new JSONObject() : error;
                // Default code is "http_" plus the status, e.g. "http_404"; retryable defaults to
                // true only for 500 and up, so a bare 503 is retryable and a 404 is not.
                throw new AuthException(status, error.optString("code", "http_" + status),
                        error.optString("message", "云服务暂时不可用，请稍后重试。"), error.optBoolean("retryable", status >= 500));
            }
            return reply;
        } finally {
            // Runs on return and on every exception, so the connection is released either way.
            connection.disconnect();
        }
    }
}
