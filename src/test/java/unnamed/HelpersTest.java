/*
 * Checks four small helpers on their own: a hex encoder built from a sixteen-character alphabet,
 * the compare-and-set helper that FutureState exposes for its waiter, listener and value fields,
 * OptionalPresent's value semantics, and RangeBuilder's bounds check. Only the HEX encoder and
 * FutureState.atomicHelper are shared between tests, and the tests only read them.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private static final HexEncoder HEX = new HexEncoder(new EncodingAlphabet("0123456789abcdef".toCharArray()));

    @Test
    public void hexEncodesAndRefusesBadInput() throws Exception {
        StringBuilder hex = new StringBuilder();
        // Each byte becomes two characters, high nibble first: 0 gives "00", -91 is 165 unsigned
        // and gives 'a' then '5', and 127 gives "7f"; the last argument is the number of bytes to
        // read.
        HEX.encodeTo(hex, new byte[] {0, -91, 127}, 3);
        assertEquals("00a57f", hex.toString());
        // Asking for three bytes from a two-byte array throws instead of encoding less, and an
        // alphabet one character short is refused when the encoder is built.
        assertThrows(IndexOutOfBoundsException.class, () -> HEX.encodeTo(new StringBuilder(), new byte[2], 3));
        assertThrows(IllegalArgumentException.class,
                () -> new HexEncoder(new EncodingAlphabet("0123456789abcde".toCharArray())));
    }

    @Test
    public void atomicHelperSwapsWaiterListenerAndValueFields() {
        ThreadWaiter waiter = new ThreadWaiter();
        assertSame(Thread.currentThread(), waiter.owner);
        AtomicHelper helper = FutureState.atomicHelper;
        FutureState future = new FutureState();
        // The first swap finds null and installs the waiter; the second still expects null, finds
        // the waiter, fails and leaves it in place.
        assertTrue(helper.casWaiters(future, null, waiter));
        assertFalse(helper.casWaiters(future, null, ThreadWaiter.SENTINEL));
        assertSame(waiter, future.waiters);
        // casListeners takes only the expected value; on success the field holds
        // Listener.TOMBSTONE, so a second call that expects null fails.
        assertTrue(helper.casListeners(future, null));
        assertSame(Listener.TOMBSTONE, future.listeners);
        assertFalse(helper.casListeners(future, null));
        assertTrue(helper.casValue(future, null, "v"));
        assertFalse(helper.casValue(future, null, "w"));
        assertEquals("v", future.value);
        // setNext has no expected value and writes the link whatever was there.
        helper.setNext(waiter, ThreadWaiter.SENTINEL);
        assertSame(ThreadWaiter.SENTINEL, waiter.next);
    }

    @Test
    public void optionalPresentAnswersGetEqualsAndToString() {
        ValueReference reference = new ValueReference() {
            public String toString() { return "r"; }
        };
        OptionalPresent present = new OptionalPresent(reference);
        assertSame(reference, present.get());
        assertEquals(present, new OptionalPresent(reference));
        // Equality follows the wrapped reference, so another reference gives an unequal optional.
        assertNotEquals(present, new OptionalPresent(new ValueReference() {}));
        assertEquals("Optional.of(r)", present.toString());
    }

    @Test
    public void rangeBuilderRefusesMinAboveMax() {
        // A minimum equal to the maximum is accepted; build throws only when the minimum is above
        // it.
        assertEquals(3, new RangeBuilder(1, 3, 3).build().max);
        assertThrows(IllegalArgumentException.class, () -> new RangeBuilder(1, 5, 3).build());
    }
}
