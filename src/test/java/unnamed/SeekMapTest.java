/*
 * Checks two seek maps: one that turns byte positions into times using a table of 100 entries, and
 * a piecewise map that turns times into positions and back by interpolating between given pairs,
 * clamping values that fall outside its range.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeekMapTest {
    /**
     * Entry i is i * 256 / 100 with integer division, rising from 0 to 253 at entry 99.
     */
    static long[] linearTable() {
        long[] table = new long[100];
        for (int i = 0; i < 100; i++) {
            table[i] = i * 256L / 100;
        }
        return table;
    }

    @Test
    public void constantBitrateSeekMapMapsPositionsToTimesUpToItsEdges() {
        // 600 lies halfway between the first position, 100, and the end, 1100, so it maps to
        // 5,000,000, half of 10,000,000.
        ConstantBitrateSeekMap map = new ConstantBitrateSeekMap(100, 10, 10_000_000, 1000, linearTable());
        assertEquals(5_000_000, map.getTimeAt(600));
        // 1100 is the first position, 100, plus 1000.
        assertEquals(1100, map.getEndPosition());
        // A position only just past the start still maps to 0.
        assertEquals(0, map.getTimeAt(105));
        // Past the last table entry the range closes at 256.
        assertEquals(9_991_467, map.getTimeAt(1099));
        // Without a table every position maps to 0.
        assertEquals(0, new ConstantBitrateSeekMap(100, 10, 10_000_000, 1000, null).getTimeAt(600));
    }

    @Test
    public void piecewiseSeekMapMapsTimesToPositionsAndBackClampingOutOfRangeOnes() {
        // The last pair, 3000 and 2000, gives a duration of 2,000,000 us.
        PiecewiseSeekMap map = new PiecewiseSeekMap(-9223372036854775807L, new long[] {0, 1000, 3000}, new long[] {0, 1000, 2000});
        assertEquals(2_000_000, map.getDurationUs());
        // 1,500,000 us lies halfway between the pairs (1000, 1000) and (3000, 2000), so the
        // position is halfway from 1000 to 3000, which is 2000.
        SeekPoints points = map.getSeekPoints(1_500_000);
        assertEquals(1_500_000, points.first.timeUs);
        assertEquals(2000, points.first.position);
        // Interpolating back from position 2000 gives 1,500,000 again.
        assertEquals(1_500_000, map.getInterpolatedUs(2000));
        // A time past the end clamps to the last pair.
        SeekPoint end = map.getSeekPoints(9_000_000).first;
        assertEquals(2_000_000, end.timeUs);
        assertEquals(3000, end.position);
        // A negative time clamps to the first pair, and a position past the end clamps to
        // 2,000,000.
        assertEquals(0, map.getSeekPoints(-5).first.position);
        assertEquals(2_000_000, map.getInterpolatedUs(5000));
    }
}
