/*
 * Immutable value that pairs a label with a start time and an end time.
 */
package unnamed;

public final class TimedToken
{
    public final String label;
    public final long startTime;
    public final long endTime;

    public TimedToken(final long startTime, final long endTime, final String label) {
        this.label = label;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
