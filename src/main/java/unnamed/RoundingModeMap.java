/*
 * Fills a table, once when the class loads, that maps each RoundingMode ordinal to a fixed case
 * number from 1 to 8.
 */
package unnamed;

import java.math.RoundingMode;

/**
 * Maps {@code RoundingMode} constants to switch case indices.
 */
public abstract class RoundingModeMap {
    /**
     * Sized by the enum's length so every ordinal is a valid index. A mode left unset reads 0,
     * which no mapped case uses.
     */
    public static final int[] CASE_INDEX = new int[RoundingMode.values().length];

    static {
        // Each assignment has its own guard, so a NoSuchFieldError for one constant still leaves
        // the others set.
        try {
            CASE_INDEX[RoundingMode.UNNECESSARY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDEX[RoundingMode.DOWN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDEX[RoundingMode.FLOOR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDEX[RoundingMode.UP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDEX[RoundingMode.CEILING.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDEX[RoundingMode.HALF_DOWN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDEX[RoundingMode.HALF_UP.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDEX[RoundingMode.HALF_EVEN.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
