package unnamed;

import org.json.JSONObject;

/** Receives a server reply on the main thread: the reply, or null and the error. */
public interface ApiCallback {
    void onResponse(JSONObject response, ApiError error);
}
