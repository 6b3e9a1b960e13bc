package unnamed;

import android.os.Bundle;
import org.json.JSONException;
import org.json.JSONObject;
import android.webkit.MimeTypeMap;
import java.util.Locale;

public class ObjectsUtil {


    /** A file name made safe from title, its extension set to the one that mime calls for when mime names one. */
    public static String resolveName(String title, String mime) {
        String name = title.replaceAll("[\\\\/:*?\"<>|]", "_");
        String ext = mime == null || mime.isEmpty() ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        if (ext == null || name.toLowerCase(Locale.ROOT).endsWith("." + ext)) {
            return name;
        }
        int dot = name.lastIndexOf('.');
        return (dot > 0 ? name.substring(0, dot) : name) + "." + ext;
    }

    public static void checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + " is outside a size of " + size);
        }
    }

    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || start > size) {
            throw new IndexOutOfBoundsException(badPositionIndex(start, size, "start index"));
        }
        if (end < 0 || end > size) {
            throw new IndexOutOfBoundsException(badPositionIndex(end, size, "end index"));
        }
        if (end < start) {
            throw new IndexOutOfBoundsException("end index " + end + " is before start index " + start);
        }
    }

    public static String badPositionIndex(int index, int size, String description) {
        if (index < 0) {
            return description + " " + index + " is negative";
        }
        return description + " " + index + " is past a size of " + size;
    }

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /** Lets the bundle's values be read back with the app's classes. */
    public static Bundle unparcelExtras(Bundle extras) {
        extras.setClassLoader(ObjectsUtil.class.getClassLoader());
        return extras;
    }

    /** Keeps a site profile's text zoom within 50..300 %; outside that range the global value stands. */
    public static void applyTextZoom(int globalZoom, JSONObject profile) throws JSONException {
        int zoom = profile.optInt("text_zoom", globalZoom);
        profile.put("text_zoom", zoom >= 50 && zoom <= 300 ? zoom : globalZoom);
    }
}
