/*
 * Static helpers: null-tolerant equality, a floor binary search, clamping, millisecond and
 * microsecond conversion that keeps marker values, and a lookup from channel count to Android
 * output channel mask based on the SDK level.
 */
package unnamed;

import android.media.AudioFormat;
import android.os.Build;

import java.util.Objects;

public final class ObjectUtil {
    /**
     * Read once when the class loads; channelMask checks it for the 10-channel layout.
     */
    public static final int SDK_INT = Build.VERSION.SDK_INT;
    public static final String MANUFACTURER = Build.MANUFACTURER;

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /**
     * Index of the last element at or below value (below only, when not inclusive); 0 when there
     * is none.
     */
    public static int binarySearchFloor(long[] array, long value, boolean inclusive) {
        int low = 0;
        int high = array.length - 1;
        while (low <= high) {
            // The unsigned shift keeps the midpoint non-negative even if low + high overflows int.
            int mid = (low + high) >>> 1;
            if (array[mid] < value || (inclusive && array[mid] == value)) {
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        // With {10, 20, 30}: value 20 inclusive ends at high 1, exclusive at high 0; value 5 ends
        // at -1, reported as 0, so index 0 can also mean none matched.
        return Math.max(0, high);
    }

    public static long constrainValue(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }

    /** The unset time (Long.MIN_VALUE + 1) and end of source (Long.MIN_VALUE) pass unchanged. */
    public static long msToUs(long timeMs) {
        // Larger inputs, beyond about 9.2e15 ms either way, overflow the multiplication.
        return timeMs <= -9223372036854775807L ? timeMs : timeMs * 1000;
    }

    public static long usToMs(long timeUs) {
        // Division truncates toward zero: 1999 µs gives 1 ms, -1999 gives -1.
        return timeUs <= -9223372036854775807L ? timeUs : timeUs / 1000;
    }

    /** The output channel mask for a channel count, or CHANNEL_INVALID where there is none. */
    public static int channelMask(int channelCount) {
        switch (channelCount) {
            case 1:
                return AudioFormat.CHANNEL_OUT_MONO;
            case 2:
                return AudioFormat.CHANNEL_OUT_STEREO;
            case 3:
                return AudioFormat.CHANNEL_OUT_STEREO | AudioFormat.CHANNEL_OUT_FRONT_CENTER;
            case 4:
                return AudioFormat.CHANNEL_OUT_QUAD;
            case 5:
                return AudioFormat.CHANNEL_OUT_QUAD | AudioFormat.CHANNEL_OUT_FRONT_CENTER;
            case 6:
                return AudioFormat.CHANNEL_OUT_5POINT1;
            case 7:
                return AudioFormat.CHANNEL_OUT_5POINT1 | AudioFormat.CHANNEL_OUT_BACK_CENTER;
            case 8:
                return AudioFormat.CHANNEL_OUT_7POINT1_SURROUND;
            case 10:
                // The 5.1.4 mask is used only from S_V2 on; earlier levels, and 9 channels, get
                // CHANNEL_INVALID.
                return SDK_INT >= Build.VERSION_CODES.S_V2 ? AudioFormat.CHANNEL_OUT_5POINT1POINT4 : AudioFormat.CHANNEL_INVALID;
            default:
                return AudioFormat.CHANNEL_INVALID;
        }
    }
}
