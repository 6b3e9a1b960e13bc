package unnamed;

import java.util.Locale;

public final class StringUtil {
    public static String lowerCase(String text) {
        return text.toLowerCase(Locale.US);
    }
}
