/*
 * List and JSON helpers: firstOrDefault handles the empty list, last needs a non-empty one, and
 * parseUser fills missing fields with 0 or an empty string.
 */
package unnamed;

import java.util.List;
import org.json.JSONObject;

public final class DataUtil {
    public static Object firstOrDefault(List list, Object defaultValue) {
        return list.isEmpty() ? defaultValue : list.get(0);
    }

    public static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }


    public static UserInfo parseUser(JSONObject json) {
        return new UserInfo(json.optLong("id"), json.optString("username"), json.optString("email"));
    }
}
