package unnamed;

import android.os.Build;

public final class ValuesUtil {
    public static final int sdkInt = Build.VERSION.SDK_INT;
    public static final int level = sdkInt;
    public static final int version = sdkInt;

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
