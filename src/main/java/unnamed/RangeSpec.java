/*
 * Immutable copy of a RangeBuilder's start, min and max, taken at construction.
 */
package unnamed;

public final class RangeSpec {
    public final int start;
    public final int min;
    public final int max;

    public RangeSpec(RangeBuilder builder) {
        this.start = builder.start;
        this.min = builder.min;
        this.max = builder.max;
    }
}
