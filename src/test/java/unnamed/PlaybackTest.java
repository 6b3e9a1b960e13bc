/*
 * Checks adaptive track selection, a queued event dispatcher bound to one looper, and direct audio
 * passthrough lookups. Selection reads a BitrateMeter whose estimate each test sets by hand, then
 * picks a track index from its formats. The dispatcher runs queued events on flush, per event in
 * listener order, then reports each listener's collected flags later through its looper; it throws
 * when flushed from another thread and drops listeners after release. Passthrough reads the direct
 * formats registered on the audio track shadow.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioFormat;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * Only the bitrate is set, the one field the selection looks at here.
     */
    static TrackFormat format(int bitrate) {
        FormatBuilder builder = new FormatBuilder();
        builder.bitrate = bitrate;
        return new TrackFormat(builder);
    }

    static AdaptiveTrackSelection selection(BitrateMeter meter) {
        // Formats are given as 500,000, 2,000,000 and 1,000,000; the asserts below go by the
        // selection's own formats array.
        MediaTrackGroup group = new MediaTrackGroup(format(500_000), format(2_000_000), format(1_000_000));
        return new AdaptiveTrackSelection(group, new int[] {0, 1, 2}, new ByteRangeTable(meter, 0), 10_000, 25_000);
    }

    @Test
    public void adaptiveSelectionPicksHighestTrackThatFitsHoldsSwitchUpAndSkipsExcludedTracks() {
        BitrateMeter meter = new BitrateMeter();
        meter.bitrateEstimate = 2_000_000;
        AdaptiveTrackSelection selection = selection(meter);
        // With an estimate of 2,000,000 the 2,000,000 track is not picked; the 1,000,000 track is.
        selection.updateSelectedTrack(0, -9223372036854775807L);
        assertEquals(1_000_000, selection.formats[selection.getSelectedIndex()].bitrate);
        assertEquals(1, selection.getSelectionReason());
        // At an estimate of 4,000,000 but only 1,000,000 buffered, the test expects the selection
        // to stay at index 1.
        meter.bitrateEstimate = 4_000_000;
        selection.updateSelectedTrack(1_000_000, -9223372036854775807L);
        assertEquals(1, selection.getSelectedIndex());
        // With 20,000,000 buffered it moves to index 0 and the reason becomes 3.
        selection.updateSelectedTrack(20_000_000, -9223372036854775807L);
        assertEquals(0, selection.getSelectedIndex());
        assertEquals(3, selection.getSelectionReason());

        // Excluding index 0 for good makes index 1 the ideal at the same estimate.
        selection.excludedUntilMs[0] = Long.MAX_VALUE;
        assertEquals(1, selection.determineIdealIndex(0));
        // At 100,000 the ideal index is 2.
        meter.bitrateEstimate = 100_000;
        assertEquals(2, selection.determineIdealIndex(0));
    }

    /**
     * Lets each test write its listener action as a lambda.
     */
    static ListenerEvent event(Consumer<Object> call) {
        return new ListenerEvent(0) {
            public void applyTo(Object listener) {
                call.accept(listener);
            }
        };
    }

    /**
     * Handlers are built on the given looper, and the flags callback logs each listener with the
     * flags it has gathered.
     */
    static EventDispatcher2 dispatcher(List<String> log) {
        return new EventDispatcher2(Looper.getMainLooper(), (looper, callback) -> new HandlerWrapper(new Handler(looper, callback)),
                (listener, flags) -> log.add(listener + " flags " + flags.flags));
    }

    @Test
    public void eventDispatcherDeliversQueuedEventsInOrder() {
        List<String> log = new ArrayList<>();
        EventDispatcher2 events = dispatcher(log);
        events.addListener("a");
        events.addListener("b");
        // queueEvent only stores events; nothing runs until flushEvents.
        events.queueEvent(1, event(listener -> log.add(listener + "1")));
        events.queueEvent(2, event(listener -> log.add(listener + "2")));
        // Flushing runs event 1 on a and b, then event 2, so order is per event, then per
        // listener.
        assertTrue(log.isEmpty());
        events.flushEvents();
        assertEquals(List.of("a1", "b1", "a2", "b2"), log);
        // The flags callback arrives only when the looper runs, once per listener with both flags,
        // {1, 2}.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("a1", "b1", "a2", "b2", "a flags {1, 2}", "b flags {1, 2}"), log);
    }

    @Test
    public void nestedFlushRunsAfterCurrentEvent() {
        List<String> log = new ArrayList<>();
        EventDispatcher2 events = dispatcher(log);
        events.addListener("a");
        events.addListener("b");
        // The nested queueAndFlush, issued while a handles event 1, waits until b has had event 1
        // too.
        events.queueAndFlush(1, event(listener -> {
            log.add(listener + "1");
            if (listener.equals("a")) {
                events.queueAndFlush(2, event(inner -> log.add(inner + "2")));
            }
        }));
        assertEquals(List.of("a1", "b1", "a2", "b2"), log);
    }

    @Test
    public void releaseDeliversPendingFlagsOnceAndDropsLaterListeners() {
        List<String> log = new ArrayList<>();
        EventDispatcher2 events = dispatcher(log);
        events.addListener("a");
        // Flags 3 are pending when release is called, and they are still delivered once.
        events.queueAndFlush(3, event(listener -> {}));
        events.release();
        // A listener added after release is ignored, so the list stays empty.
        events.addListener("late");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("a flags {3}"), log);
        assertTrue(events.listeners.isEmpty());
    }

    @Test
    public void eventDispatcherRefusesOtherThreads() throws Exception {
        EventDispatcher2 events = dispatcher(new ArrayList<>());
        // The lambda cannot assign a local, so the exception is captured in an array.
        Throwable[] thrown = new Throwable[1];
        Thread thread = new Thread(() -> {
            try {
                events.flushEvents();
            } catch (IllegalStateException e) {
                thrown[0] = e;
            }
        });
        thread.start();
        thread.join();
        assertTrue(thrown[0] != null);
    }

    /**
     * Registers one direct playback format with the shadow, using the attributes the passthrough
     * lookup queries with.
     */
    static void allowDirect(int encoding, int channelMask, int sampleRate) {
        ShadowAudioTrack.addDirectPlaybackSupport(new AudioFormat.Builder().setEncoding(encoding)
                .setChannelMask(channelMask).setSampleRate(sampleRate).build(), AudioPassthroughSupport.playbackAttributes);
    }

    @Test
    public void passthroughListsDirectEncodingsAndFindsTheirChannelCount() {
        // Two formats at 48000 Hz plus an AC3 5.1 format at 44100 Hz are allowed directly.
        allowDirect(AudioFormat.ENCODING_E_AC3, 12, 48000);
        allowDirect(AudioFormat.ENCODING_AC3, 12, 48000);
        allowDirect(AudioFormat.ENCODING_AC3, AudioFormat.CHANNEL_OUT_5POINT1, 44100);
        // The encodings are listed in this order, and the list ends with 2.
        assertEquals(Arrays.asList(AudioFormat.ENCODING_AC3, AudioFormat.ENCODING_E_AC3, 2),
                AudioPassthroughSupport.getSupportedDirectEncodings());
        // AC3 at 44100 Hz is found in 5.1, six channels; DTS has nothing registered, so 0.
        assertEquals(6, AudioPassthroughSupport.getMaxChannelCount(AudioFormat.ENCODING_AC3, 44100));
        assertEquals(0, AudioPassthroughSupport.getMaxChannelCount(AudioFormat.ENCODING_DTS, 44100));
    }
}
