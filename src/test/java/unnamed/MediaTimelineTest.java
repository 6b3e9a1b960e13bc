/*
 * Covers how timelines, media periods and playlists map uids, indexes and positions. A placeholder
 * timeline swaps one period uid for a shared placeholder, and an offset period moves every
 * position by a fixed amount on its way in and out. A multivariant playlist collects URIs, and a
 * track filter drops the timestamp PRIV frame. MediaSourceList keeps per-holder first-window
 * indexes, concatenates the holders' timelines, and prepares, disables and releases sources
 * depending on its prepared flag and registered periods.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaTimelineTest {
    /**
     * One window holding two periods, "p0" and "p1"; getPeriod fills the uid only when setIds is
     * true.
     */
    static final class ListTimeline extends Timeline {
        final List<Object> periodUids = Arrays.asList("p0", "p1");

        public boolean isEmpty() { return false; }

        public int getSize() { return 1; }
        public int getPeriodCount() { return periodUids.size(); }

        public int getIndexOfPeriod(Object uid) { return periodUids.indexOf(uid); }
        public Object getUidOfPeriod(int index) { return periodUids.get(index); }

        public PeriodInfo getPeriod(int index, PeriodInfo period, boolean setIds) {
            period.uid = setIds ? periodUids.get(index) : null;
            return period;
        }

        public WindowInfo getWindow(int index, WindowInfo window, long positionProjectionUs) {
            window.uid = "w0";
            return window;
        }
    }

    /**
     * Records the last position it was handed so tests can see the offset taken off, and returns
     * fixed values so tests can see what is added back.
     */
    static final class FakePeriod implements MediaPeriod {
        long lastPositionUs;
        /**
         * Starts at Long.MIN_VALUE so the test can check that this value is passed through
         * unshifted.
         */
        long bufferedUs = Long.MIN_VALUE;
        PrepareCallback callback;
        SampleStream nextStream;

        public void prepare(PrepareCallback callback, long positionUs) { this.callback = callback; lastPositionUs = positionUs; callback.onPrepared(this); }
        public void maybeThrowPrepareError() {}
        public TrackGroupArray getTrackGroups() { return null; }
        public long selectTracks(TrackSelection[] s, boolean[] m, SampleStream[] streams, boolean[] f, long positionUs) {
            streams[0] = nextStream;
            return positionUs;
        }
        public void discardBuffer(long positionUs) { lastPositionUs = positionUs; }
        public long readDiscontinuity() { return 2_000; }
        public long seekToUs(long positionUs) { lastPositionUs = positionUs; return positionUs; }
        public long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters) { return positionUs; }
        public boolean continueLoading(long positionUs) { lastPositionUs = positionUs; return true; }
        public boolean isLoading() { return false; }
        public long getNextLoadPositionUs() { return -9223372036854775807L; }
        public long getBufferedPositionUs() { return bufferedUs; }
        public void reevaluateBuffer(long positionUs) {}
    }

    @Test
    public void placeholderTimelineTranslatesUids() {
        // Window uid "w0" and period uid "p0" are the ones the placeholder replaces; every other
        // uid passes through untouched.
        PlaceholderTimeline timeline = new PlaceholderTimeline(new ListTimeline(), "w0", "p0");
        assertSame(PlaceholderTimeline.PLACEHOLDER, timeline.getUidOfPeriod(0));
        assertEquals("p1", timeline.getUidOfPeriod(1));
        assertEquals(0, timeline.getIndexOfPeriod(PlaceholderTimeline.PLACEHOLDER));
        assertSame(PlaceholderTimeline.PLACEHOLDER, timeline.getPeriod(0, new PeriodInfo(), true).uid);
        // With setIds false the inner timeline leaves the uid null, and no placeholder is put in
        // its place.
        assertNull(timeline.getPeriod(0, new PeriodInfo(), false).uid);
        assertSame(WindowInfo.DEFAULT_UID, timeline.getWindow(0, new WindowInfo(), 0).uid);
    }

    @Test
    public void offsetMediaPeriodShiftsPositionsAndForwardsItself() {
        FakePeriod inner = new FakePeriod();
        // An offset of 1,000,000 us is subtracted from positions passed to the inner period and
        // added to positions it returns.
        OffsetMediaPeriod period = new OffsetMediaPeriod(inner, 1_000_000);
        MediaPeriod[] prepared = new MediaPeriod[1];
        period.prepare(new PrepareCallback() {
            public void onPrepared(MediaPeriod mediaPeriod) { prepared[0] = mediaPeriod; }
            public void onContinueLoadingRequested(SequenceableLoader source) {}
        }, 1_500_000);
        // 1,500,000 - 1,000,000 = 500,000 reaches the inner period, and the prepare callback
        // receives the wrapper rather than the inner period.
        assertEquals(500_000, inner.lastPositionUs);
        assertSame(period, prepared[0]);
        // The inner period gets 700,000, returns it, and the wrapper adds the offset back to give
        // 1,700,000.
        assertEquals(1_700_000, period.seekToUs(1_700_000));
        assertEquals(700_000, inner.lastPositionUs);
        // The inner period's fixed 2,000 plus the 1,000,000 offset gives 1,002,000.
        assertEquals(1_002_000, period.readDiscontinuity());
        // Long.MIN_VALUE and -9223372036854775807 come back unchanged, so these two values are not
        // shifted by the offset.
        assertEquals(Long.MIN_VALUE, period.getBufferedPositionUs());
        assertEquals(-9223372036854775807L, period.getNextLoadPositionUs());
    }

    @Test
    public void offsetMediaPeriodWrapsSelectedStreams() {
        FakePeriod inner = new FakePeriod();
        OffsetMediaPeriod period = new OffsetMediaPeriod(inner, 1_000);
        SampleStream[] streams = new SampleStream[1];
        inner.nextStream = new SampleStream() {};
        // The inner stream ends up in the slot wrapped in an OffsetSampleStream, and the selected
        // position 5,000 is returned unchanged.
        assertEquals(5_000, period.selectTracks(new TrackSelection[1], new boolean[1], streams, new boolean[1], 5_000));
        OffsetSampleStream wrapper = (OffsetSampleStream) streams[0];
        assertSame(inner.nextStream, wrapper.delegate);
        // The same inner stream again keeps the existing wrapper instance in the slot.
        period.selectTracks(new TrackSelection[1], new boolean[1], streams, new boolean[1], 5_000);
        assertSame(wrapper, streams[0]);
        // When the inner period leaves the slot null, the wrapper clears it as well.
        inner.nextStream = null;
        period.selectTracks(new TrackSelection[1], new boolean[1], streams, new boolean[1], 5_000);
        assertNull(streams[0]);
    }

    @Test
    public void multivariantPlaylistListsEachUrlOnce() {
        Uri a = Uri.parse("https://h/a.m3u8");
        Uri b = Uri.parse("https://h/b.m3u8");
        Uri c = Uri.parse("https://h/c.m3u8");
        Uri d = Uri.parse("https://h/d.m3u8");
        List empty = Collections.emptyList();
        // a and b each appear in two lists and c in two more, yet uris holds a, b, c, d once each,
        // in first-seen order.
        MultivariantPlaylist playlist = new MultivariantPlaylist("https://h/", empty,
                Arrays.asList(new VariantEntry(a), new VariantEntry(b)), Arrays.asList(new RenditionEntry(b), new RenditionEntry(c)),
                Arrays.asList(new RenditionEntry(a), new RenditionEntry(d)), empty, Arrays.asList(new RenditionEntry(c)),
                null, null, false, Collections.emptyMap(), empty);
        assertEquals(Arrays.asList(a, b, c, d), playlist.uris);
    }

    /**
     * Builds a format with the given metadata entries and track data keyed "cenc", the key the
     * track-data test maps.
     */
    static TrackFormat format(MetadataEntry... entries) {
        FormatBuilder builder = new FormatBuilder();
        builder.metadata = new MetadataList(entries);
        builder.trackData = new TrackData("cenc");
        return new TrackFormat(builder);
    }

    @Test
    public void timestampTrackFilterDropsTimestampPrivFrame() {
        // Only the eight-byte PRIV frame with the timestamp owner is dropped; the picture and the
        // other PRIV frame keep their order.
        PrivFrame timestamp = new PrivFrame("com.apple.streaming.transportStreamTimestamp", new byte[8]);
        PrivFrame other = new PrivFrame("other", new byte[1]);
        PictureFrame picture = new PictureFrame("image/png", "cover", 3, new byte[2]);
        TimestampTrackFilter filter = new TimestampTrackFilter(null, null, null, Collections.emptyMap());
        TrackFormat filtered = filter.filter(format(picture, timestamp, other));
        assertArrayEquals(new MetadataEntry[] {picture, other}, filtered.metadata.entries);
        // If the timestamp frame was the only entry, metadata becomes null rather than an empty
        // list; a format with nothing to drop comes back as the same instance.
        assertNull(filter.filter(format(timestamp)).metadata);
        TrackFormat plain = format(other);
        assertSame(plain, filter.filter(plain));
    }

    @Test
    public void timestampTrackFilterMapsTrackDataByKey() {
        TrackData mapped = new TrackData("cbcs");
        // Track data whose key is "cenc" is replaced by the mapped value.
        TimestampTrackFilter filter = new TimestampTrackFilter(null, null, null, Map.of("cenc", mapped));
        assertSame(mapped, filter.filter(format()).trackData);
        TrackData override = new TrackData("none");
        // Once overrideTrack is set, it wins over the map.
        filter.overrideTrack = override;
        assertSame(override, filter.filter(format()).trackData);
    }

    /**
     * count windows and count periods named name + index; getIndexOfPeriod finds only index 0.
     */
    static final class Windows extends Timeline {
        final String name;
        final int count;

        Windows(String name, int count) { this.name = name; this.count = count; }

        public int getSize() { return count; }
        public int getPeriodCount() { return count; }
        public boolean isEmpty() { return false; }
        /**
         * The uid is compared against name + 0, so any other uid gives -1.
         */
        public int getIndexOfPeriod(Object uid) { return uid.equals(name + 0) ? 0 : -1; }
        public Object getUidOfPeriod(int index) { return name + index; }
        public PeriodInfo getPeriod(int index, PeriodInfo period, boolean setIds) { period.uid = name + index; return period; }
        public WindowInfo getWindow(int index, WindowInfo window, long positionProjectionUs) { window.uid = name + index; return window; }
    }

    /**
     * Logs prepare, disable and release in call order so tests can check lifecycle sequences.
     */
    static final class Source extends BaseMediaSource {
        final List<String> calls = new ArrayList<>();

        /**
         * PlaceholderTimeline with null uids, so every uid of Windows shows through.
         */
        Source(String name, int windows) { timeline = new PlaceholderTimeline(new Windows(name, windows), null, null); }

        public void prepareSource(EventListener caller, TransferListener listener, Allocator playerId) { calls.add("prepare"); }
        public void disable(EventListener caller) { calls.add("disable"); }
        public void releaseSource(EventListener caller) { calls.add("release"); }
        public void releasePeriod(MediaPeriod period) {}
    }

    /**
     * Wraps each source in its own holder and inserts them all at the given index.
     */
    static Timeline add(MediaSourceList list, int index, Source... sources) {
        ArrayList<MediaSourceHolder> holders = new ArrayList<>();
        for (Source source : sources) holders.add(new MediaSourceHolder(source));
        return list.addMediaSources(index, holders, new ShuffleOrder());
    }

    /**
     * Reads firstWindowIndex from each holder in list order.
     */
    static List<Integer> firstWindows(MediaSourceList list) {
        List<Integer> indexes = new ArrayList<>();
        for (Object holder : list.mediaSourceHolders) indexes.add(((MediaSourceHolder) holder).firstWindowIndex);
        return indexes;
    }

    @Test
    public void mediaSourceListKeepsWindowIndexesAndConcatenatesTimelines() {
        MediaSourceList list = new MediaSourceList(new PlayerInternal(new Handler(Looper.getMainLooper())), null, null, null);
        assertSame(Timeline.EMPTY, list.createTimeline());
        // Sizes 3, 2 and 4; d with one window then goes in at index 1, giving order a, d, b, c.
        add(list, 0, new Source("a", 3), new Source("b", 2), new Source("c", 4));
        Timeline timeline = add(list, 1, new Source("d", 1));
        // Running sums of 3, 1, 2 give first windows 0, 3, 4 and 6, and 10 windows in total.
        assertEquals(Arrays.asList(0, 3, 4, 6), firstWindows(list));
        assertEquals(10, timeline.getSize());
        // Window 7 is one past c's first window 6, so "c1"; period 5 is one past b's 4, so "b1";
        // period 3 is d's first, "d0".
        assertEquals("c1", timeline.getWindow(7, new WindowInfo(), 0).uid);
        assertEquals("b1", timeline.getUidOfPeriod(5));
        assertEquals("d0", timeline.getPeriod(3, new PeriodInfo(), true).uid);
        assertEquals(6, timeline.getIndexOfPeriod("c0"));
        // Removing the first two holders, a and d, moves b to window 0 and c to window 2.
        list.removeMediaSourceRange(0, 2);
        assertEquals(Arrays.asList(0, 2), firstWindows(list));
    }

    @Test
    public void preparedListDisablesSourcesAddedWhilePeriodsExistAndReleasesRemovedOnes() {
        MediaSourceList list = new MediaSourceList(new PlayerInternal(new Handler(Looper.getMainLooper())), null, null, null);
        // With prepared set, each source added is prepared straight away.
        list.prepared = true;
        Source a = new Source("a", 1);
        Source b = new Source("b", 1);
        add(list, 0, a);
        // Adding a registers exactly one listener on its media source dispatcher.
        assertEquals(1, a.mediaSourceEventDispatcher.listeners.size());
        // A period mapped to a's holder is in the map before b is added, and b is expected to be
        // prepared then disabled.
        list.mediaSourceByPeriod.put(new Object(), list.mediaSourceHolders.get(0));
        add(list, 1, b);
        assertEquals(Arrays.asList("prepare", "disable"), b.calls);
        // Removing a releases it and empties both of its dispatchers' listener lists.
        list.removeMediaSourceRange(0, 1);
        assertEquals(Arrays.asList("prepare", "release"), a.calls);
        assertTrue(a.mediaSourceEventDispatcher.listeners.isEmpty());
        assertTrue(a.drmEventDispatcher.listeners.isEmpty());
    }

    @Test
    public void eventsOfAPreparedSourceReachHolderListenersOnTheirHandler() {
        MediaSourceList list = new MediaSourceList(new PlayerInternal(new Handler(Looper.getMainLooper())), null, null, null);
        list.prepared = true;
        Source a = new Source("a", 1);
        add(list, 0, a);
        List<Object> heard = new ArrayList<>();
        // The holder is added to the media source dispatcher only, and its callback records each
        // event's data.
        HandlerHolder holder = new HandlerHolder();
        holder.handler = new Handler(Looper.getMainLooper());
        holder.callbacks = (window, id, data) -> heard.add(data);
        ((List) a.mediaSourceEventDispatcher.listeners).add(holder);
        MediaData data = new MediaData(1, 2, null, 0, null, 0, 500);
        a.mediaSourceEventDispatcher.loadStarted(new LoadInfo(), data);
        a.drmEventDispatcher.sessionAcquired();
        // Nothing has arrived before the main looper runs; afterwards only the load event's
        // MediaData has.
        assertTrue(heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(data), heard);
    }
}
