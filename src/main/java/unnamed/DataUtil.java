package unnamed;

import org.json.JSONObject;

public final class DataUtil {
    public static UserInfo parseUser(JSONObject json) {
        return new UserInfo(json.optLong("id"), json.optString("username"), json.optString("email"));
    }
}
