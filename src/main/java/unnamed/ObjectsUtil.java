package unnamed;

import android.os.Bundle;

public class ObjectsUtil {
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /** Lets the bundle's values be read back with the app's classes. */
    public static Bundle unparcelExtras(Bundle extras) {
        extras.setClassLoader(ObjectsUtil.class.getClassLoader());
        return extras;
    }
}
