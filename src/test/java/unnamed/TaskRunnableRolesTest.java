/*
 * Drives TaskRunnable, which runs one action given a target, a payload and an integer code,
 * against several targets: an event dispatcher and player controller, a progressive period, a DRM
 * session reference, a listener list, a URI loader and a state provider. A shared heard list
 * records, in order, what each listener and callback receives. One test feeds playback updates
 * that must all be acknowledged before listeners hear anything, and checks how the reported
 * position combines the period's offset within its window.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableRolesTest {
    final List<Object> heard = new ArrayList<>();

    /**
     * The single listener records video sizes, discontinuities as reason@position, and playback
     * states into heard.
     */
    PlayerController player(PlaybackState state) {
        PlayerController player = new PlayerController(state);
        player.listeners.entries.add(new ListenerEntry(new PlayerEventListener() {
            public void onVideoSizeChanged(VideoDimensions size) { heard.add(size); }
            public void onPositionDiscontinuity(int reason, long positionUs) { heard.add(reason + "@" + positionUs); }
            public void onPlaybackStateChanged(PlaybackState s) { heard.add(s); }
        }));
        return player;
    }

    EventDispatcher dispatcher(PlayerController player) {
        return new EventDispatcher(new Handler(Looper.getMainLooper()), new CallbackDispatcherRolesTest.Heard(player, new ArrayList<>()));
    }

    @Test
    public void videoSizeAndRendererEventsReachTheirListeners() {
        PlayerController player = player(null);
        SessionStats stats = new SessionStats();
        player.analyticsCollector.listeners.add(stats);
        EventDispatcher events = dispatcher(player);
        VideoDimensions size = new VideoDimensions();
        // Both updates are posted to the main handler and arrive only when the looper runs.
        events.dispatchUpdate(size);
        DecoderStats counters = new DecoderStats();
        counters.droppedCount = 2;
        events.dispatchDecoderEvent(counters);
        // This task, run with the same counters, adds one disabled renderer and the two dropped
        // frames to the stats.
        new TaskRunnable(events, counters, 30).run();
        // After the looper runs, the size is stored on the player and reported once.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(size, player.videoSize);
        assertEquals(Arrays.asList(size), heard);
        assertEquals(1, stats.disabledRenderers);
        assertEquals(2, stats.totalDropped);
    }

    /**
     * One period with the given uid, placed offsetUs into its window; getPeriod goes through
     * getPeriodByUid, which returns null for any other uid.
     */
    static Timeline child(Object uid, long offsetUs) {
        return new Timeline() {
            public int getSize() { return 1; }
            public int getPeriodCount() { return 1; }
            public boolean isEmpty() { return false; }
            public int getIndexOfPeriod(Object periodUid) { return uid.equals(periodUid) ? 0 : -1; }
            public PeriodInfo getPeriod(int index, PeriodInfo period, boolean setIds) { return getPeriodByUid(uid, period); }
            public Object getUidOfPeriod(int index) { return uid; }
            public WindowInfo getWindow(int index, WindowInfo window, long projectionUs) { return window; }

            public PeriodInfo getPeriodByUid(Object periodUid, PeriodInfo period) {
                if (!uid.equals(periodUid)) return null;
                period.uid = uid;
                period.positionInWindowUs = offsetUs;
                return period;
            }
        };
    }

    /**
     * Puts the item in a DelegatingTimeline on a source that does nothing, then in a one-holder
     * playlist.
     */
    static Timeline playlist(Timeline item) {
        BaseMediaSource source = new BaseMediaSource() {
            public void prepareSource(EventListener caller, TransferListener transferListener, Allocator playerId) {}
            public void disable(EventListener caller) {}
            public void releaseSource(EventListener caller) {}
            public void releasePeriod(MediaPeriod period) {}
        };
        // The anonymous subclass is needed to create a DelegatingTimeline instance.
        source.timeline = new DelegatingTimeline(item) {};
        return new PlaylistTimeline(List.of(new MediaSourceHolder(source)), new ShuffleOrder());
    }

    @Test
    public void playbackInfoWaitsForAllAcksThenReportsTheWindowPosition() {
        Timeline empty = Timeline.EMPTY;
        PlayerController player = player(new PlaybackState(empty, new MediaPeriodIdWithUid("p"), 0, 0));
        // One snapshot matches the single holder, and two acknowledgements are pending.
        player.holderSnapshots.add(new HolderSnapshot());
        player.pendingOperationAcks = 2;
        Timeline items = playlist(child("p", 2_000_000));
        PlaybackState state = new PlaybackState(items, new MediaPeriodIdWithUid("p"), 5_000_000, 0);
        // The first update leaves one acknowledgement pending, so nothing is reported.
        new TaskRunnable(player, new PlaybackInfoUpdate(state, 1, true, 2, false, 0), 8).run();
        assertTrue(heard.isEmpty());
        // Once the second arrives, the player reports the discontinuity and then the new state.
        new TaskRunnable(player, new PlaybackInfoUpdate(state, 1, false, 0, false, 0), 8).run();
        // 5,000,000 us in the period plus the period's 2,000,000 us offset in the window gives
        // 7,000,000.
        assertEquals(Arrays.asList("2@7000000", state), heard);
        assertNotNull(player.holderSnapshots.get(0).timeline);
        // With two snapshots against a one-holder timeline, the next update throws
        // IllegalStateException.
        player.holderSnapshots.add(new HolderSnapshot());
        assertThrows(IllegalStateException.class,
                () -> new TaskRunnable(player, new PlaybackInfoUpdate(state, 0, false, 0, false, 0), 8).run());
    }

    @Test
    public void seekMapDrmAndListenerTasks() {
        // The callback logs the duration, whether the map can seek, and whether the source is
        // live.
        ProgressivePeriod period = new ProgressivePeriod((d, seekable, live) -> heard.add(d + " " + seekable + " " + live), null, false);
        // An unseekable map with duration -9223372036854775807 marks the period prepared and live,
        // sets dataType to 7, and logs "false true".
        new TaskRunnable(period, new UnseekableMap(-9223372036854775807L), 19).run();
        assertTrue(period.prepared && period.live);
        assertEquals(7, period.dataType);
        SessionManager drm = new SessionManager() {
            public Object acquireSession(Looper looper, SessionEventDispatcher events, TrackFormat format, boolean placeholder) {
                return format;
            }
        };
        // With prepareCount still 0, this reference gets no session.
        SessionReference early = new SessionReference(drm, null);
        new TaskRunnable(early, CallbackDispatcherRolesTest.format("video/avc", null), 6).run();
        // After prepareCount is 1 the manager is asked, and the format it returns is stored as the
        // session.
        drm.prepareCount = 1;
        SessionReference ready = new SessionReference(drm, null);
        new TaskRunnable(ready, CallbackDispatcherRolesTest.format("video/avc", null), 6).run();
        assertNull(early.session);
        assertNotNull(ready.session);
        // Entry b is marked released, so only "a" reaches the action.
        CopyOnWriteArrayList<ListenerEntry> entries = new CopyOnWriteArrayList<>();
        entries.add(new ListenerEntry("a"));
        entries.add(new ListenerEntry("b"));
        entries.get(1).released = true;
        new TaskRunnable(entries, (ListenerAction) heard::add, 9).run();
        // The task clears loading and passes the URI to load.
        UriLoader loader = new UriLoader() {
            public void load(Uri uri) { heard.add(uri); }
        };
        loader.loading = true;
        new TaskRunnable(loader, Uri.parse("https://a/"), 7).run();
        assertFalse(loader.loading);
        // The provider's state "s" is passed to the callback.
        new TaskRunnable((StateProvider) () -> "s", (StateCallback) heard::add, 18).run();
        assertEquals(Arrays.asList("-9223372036854775807 false true", "a", Uri.parse("https://a/"), "s"), heard);
    }
}
