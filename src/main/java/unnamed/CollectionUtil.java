/*
 * Wraps an array as a fixed-size List view backed by that array.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class CollectionUtil {
    public static List<String> listOf(String[] items) {
        return Arrays.asList(items);
    }
}
