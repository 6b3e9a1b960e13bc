package unnamed;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private static final HexEncoder HEX = new HexEncoder(new EncodingAlphabet("0123456789abcdef".toCharArray()));

    @Test
    public void sha256HashesToTheStandardDigestInHex() {
        Sha256HashFunction sha256 = new Sha256HashFunction();
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                HEX.encode(sha256.hashBytes("abc".getBytes(StandardCharsets.US_ASCII))));
        assertEquals("e3b0c44298fc1c149afbf4c8996fb92427ae41e4649b934ca495991b7852b855",
                HEX.encode(sha256.hashBytes(new byte[0])));
    }

    @Test
    public void hexEncodesAndDecodesAndRefusesBadInput() throws Exception {
        assertEquals("00a57f", HEX.encode(new byte[] {0, -91, 127}));
        assertArrayEquals(new byte[] {0, -91, 127}, HEX.decode("00a57f"));
        assertArrayEquals(new byte[0], HEX.decode(""));
        assertThrows(IllegalArgumentException.class, () -> HEX.decode("abc"));
        assertThrows(IllegalArgumentException.class, () -> HEX.decode("zz"));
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
        assertTrue(helper.casWaiters(future, null, waiter));
        assertFalse(helper.casWaiters(future, null, ThreadWaiter.SENTINEL));
        assertSame(waiter, future.waiters);
        assertTrue(helper.casListeners(future, null));
        assertSame(Listener.TOMBSTONE, future.listeners);
        assertFalse(helper.casListeners(future, null));
        assertTrue(helper.casValue(future, null, "v"));
        assertFalse(helper.casValue(future, null, "w"));
        assertEquals("v", future.value);
        helper.setNext(waiter, ThreadWaiter.SENTINEL);
        assertSame(ThreadWaiter.SENTINEL, waiter.next);
    }

    @Test
    public void rangeBuilderRefusesMinAboveMax() {
        assertEquals(3, new RangeBuilder(1, 3, 3).build().max);
        assertThrows(IllegalArgumentException.class, () -> new RangeBuilder(1, 5, 3).build());
    }
}
