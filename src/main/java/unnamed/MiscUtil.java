package unnamed;

import org.json.JSONObject;

public final class MiscUtil {
    /** The app status as the server sends it; a reply without ok counts as ok. */
    public static AppStatus parsePolicy(JSONObject json) {
        return new AppStatus(json.optBoolean("ok", true), json.optString("code", "ok"), json.optString("message"),
                json.optString("latest_version"), json.optBoolean("can_update"), json.optString("update_url"));
    }
}
