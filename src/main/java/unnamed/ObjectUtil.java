package unnamed;

import android.os.Build;

import java.util.Objects;

public final class ObjectUtil {
    public static final int SDK_INT = Build.VERSION.SDK_INT;
    public static final String MANUFACTURER = Build.MANUFACTURER;

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
