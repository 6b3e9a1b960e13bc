/*
 * Exercises four roles of AuthManager, each reached through a different constructor: weighted
 * choice among candidates with timed exclusion, program map section parsing into a TsParser,
 * forwarding a child source's load events to a composite source's dispatcher, and texture-to-I420
 * conversion. Robolectric supplies SystemClock and its shadow, so exclusion deadlines expire by
 * advancing the clock rather than by waiting. The program map tests share endTracks, which
 * parser() wires to the TsParser's end-of-tracks callback, and build their input with section().
 */
package unnamed;

import static org.junit.Assert.*;

import android.graphics.Matrix;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.webrtc.JavaI420Buffer;

@RunWith(RobolectricTestRunner.class)
public class AuthManagerRolesTest {
    @Test
    public void weightedChoiceLeavesExcludedCandidateOutUntilItsTimePasses() {
        AuthManager urls = new AuthManager(0);
        WeightedCandidate a = new WeightedCandidate("a", 1, 5), b = new WeightedCandidate("b", 1, 5);
        List<WeightedCandidate> all = Arrays.asList(a, b, new WeightedCandidate("c", 2, 1));
        ((HashMap) urls.context).put("a", SystemClock.elapsedRealtime() + 1000);
        assertSame(b, urls.selectWeighted(all));
        ((HashMap) urls.store).put(1, SystemClock.elapsedRealtime() + 1000);
        assertEquals("c", urls.selectWeighted(all).name);
        // Both deadlines were set 1000 ms ahead, so this advance reaches them.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        assertEquals(1, urls.selectWeighted(all).priority);
        // Expired entries are removed from both maps by the selection call itself.
        assertTrue(((HashMap) urls.context).isEmpty() && ((HashMap) urls.store).isEmpty());
    }

    /**
     * Keeps the StreamInfo it was created with, so a test can read what the parser decoded for
     * that stream, such as its language.
     */
    static final class Reader implements PayloadReader {
        final StreamInfo info;

        Reader(StreamInfo info) {
            this.info = info;
        }

        @Override
        public void init(TimeAdjuster adjuster, ExtractorSink output, TrackIdSource ids) {
        }
    }

    int endTracks;

    /**
     * Each call builds a fresh parser with one Reader per stream and increments endTracks whenever
     * the parser signals that its track list is complete.
     */
    TsParser parser() {
        return new TsParser((type, info) -> new Reader(info), new TimeAdjuster(), () -> endTracks++);
    }

    /** A program map section without its CRC: table id, program 1, PCR PID 0x100, then the entries. */
    static ByteReader section(int tableId, int... entries) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int v : new int[] {tableId, 0xB0, 0, 0, 1, 0xC1, 0, 0, 0xE1, 0x00, 0xF0, 0}) out.write(v);
        // Each entry is appended unchanged after the fixed header, so a test controls the stream
        // type, PID bytes, info length and descriptors directly.
        for (int v : entries) out.write(v);
        return new ByteReader(out.toByteArray());
    }

    @Test
    public void pmtReaderRegistersAReaderPerElementaryStream() {
        TsParser ts = parser();
        // H.264 on PID 0x101; AAC on PID 0x102 with an ISO 639 language descriptor.
        new AuthManager(ts, 0).parseProgramMap(section(2, 0x1B, 0xE1, 0x01, 0xF0, 0,
                0x0F, 0xE1, 0x02, 0xF0, 6, 10, 4, 'e', 'n', 'g', 0));
        // The PCR PID comes from the section header, not from any entry.
        assertEquals(0x100, ts.pcrPid);
        // 27 is the 0x1B stream type of the first entry.
        assertTrue(ts.trackIds.get(27) && ts.readers.get(0x101) != null);
        assertEquals("eng", ((Reader) ts.readers.get(0x102)).info.language);
        // The ID3 reader is present even though no entry names an ID3 stream.
        assertNotNull(ts.id3Reader);
        assertEquals(1, endTracks);
    }

    @Test
    public void pmtReaderIgnoresOtherTablesRepeatsAndStopsAtTruncatedEntries() {
        TsParser ts = parser();
        // Table id 0 is not 2, so the whole section is skipped and no reader is registered.
        new AuthManager(ts, 0).parseProgramMap(section(0, 0x1B, 0xE1, 0x01, 0xF0, 0));
        assertEquals(0, ts.readers.size());
        AuthManager pmt = new AuthManager(ts, 0);
        pmt.parseProgramMap(section(2, 0x1B, 0xE1, 0x01, 0xF0, 0));
        // A second section given to the same AuthManager is ignored, so PID 0x105 gets no reader
        // and end of tracks is still signalled only once.
        pmt.parseProgramMap(section(2, 0x1B, 0xE1, 0x05, 0xF0, 0));
        assertNull(ts.readers.get(0x105));
        assertEquals(1, endTracks);
        // The entry declares 9 bytes of descriptors but only one byte follows, so reading past the
        // end throws instead of stopping quietly.
        assertThrows(IndexOutOfBoundsException.class,
                () -> new AuthManager(parser(), 0).parseProgramMap(section(2, 0x0F, 0xE1, 0x02, 0xF0, 9, 10)));
    }

    static final MediaPeriodIdWithUid CHILD = new MediaPeriodIdWithUid("child"), PARENT = new MediaPeriodIdWithUid("parent");

    @Test
    public void eventForwarderMapsChildPeriodAndTimeAndDropsUnmapped() {
        CompositeSource source = new CompositeSource() {
            @Override
            public MediaPeriodIdWithUid getChildPeriodId(Object childId, MediaPeriodIdWithUid id) {
                // Only CHILD has a parent mapping, and the null for any other id is what makes the
                // forwarder drop an event.
                return id.equals(CHILD) ? PARENT : null;
            }

            @Override
            public long getChildMediaTime(long timeMs, Object childId) {
                // Shifts every child time by 1000 ms, so the forwarded start time shows whether
                // mapping took place.
                return timeMs + 1000;
            }
        };
        List<Object> heard = new ArrayList<>();
        // The proxy records the method name, the period id argument and the data's start time as
        // one string, which lets a single list assertion check all three.
        source.loadDispatcher.listeners.add((LoadEventListener) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {LoadEventListener.class},
                (proxy, method, args) -> heard.add(method.getName() + args[1] + ((MediaData) args[3]).mediaStartTimeMs)));
        AuthManager forwarder = new AuthManager(source, "child-0");
        MediaData data = new MediaData(1, 2, null, 0, null, 0, 500);
        forwarder.onLoadStarted(0, CHILD, new LoadInfo(), data);
        // The period "other" maps to null, so this completion never reaches the listener.
        forwarder.onLoadCompleted(0, new MediaPeriodIdWithUid("other"), new LoadInfo(), data);
        assertEquals(Arrays.asList("onLoadStarted" + PARENT + 1000), heard);
    }

    @Test
    public void yuvConverterReturnsABufferOfTheFrameSize() {
        TextureFrame frame = new TextureFrame(100, 4, 7, new Matrix(), null);
        JavaI420Buffer i420 = new AuthManager(6).convertFrameToI420(frame);
        assertEquals(100, i420.width);
        assertEquals(4, i420.height);
        // The Y stride is 104 rather than the frame width of 100, and the Y plane below holds
        // stride times height bytes.
        assertEquals(104, i420.strideY);
        assertEquals(104 * 4, i420.dataY.capacity());
        // The frame's ref count is back at 1 after conversion.
        assertEquals(1, frame.refCount);
        // A frame of width 0 is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> new AuthManager(6).convertFrameToI420(new TextureFrame(0, 4, 7, new Matrix(), null)));
    }
}
