/*
 * Exercises the roles CallbackDispatcher takes on, each chosen by the object and kind number given
 * to its constructor: ranking codecs for a format, forwarding camera frames with their rotation,
 * updating refresh timing, mapping FLAC time to samples, applying playback speed, feeding decoder
 * counters and player events onward, and printing a collection. Tests share format() for building
 * track formats, Heard for recording listener calls, and the frames list that both camera
 * sessions' callbacks fill.
 */
package unnamed;

import static org.junit.Assert.*;

import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.Display;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.gecko.media.GeckoHlsPlayer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallbackDispatcherRolesTest {
    /**
     * Only the MIME type and codecs string are set; the other builder fields keep their defaults.
     */
    static TrackFormat format(String mimeType, String codecs) {
        FormatBuilder builder = new FormatBuilder();
        builder.mimeType = mimeType;
        builder.codecs = codecs;
        return new TrackFormat(builder);
    }

    @Test
    public void codecScoringPutsCodecsThatPlayTheFormatFirst() {
        TrackFormat dolbyVision = format("video/dolby-vision", "dvhe.05.06");
        CodecInfo avc = new CodecInfo("avc", "video/avc", new String[0]);
        CodecInfo hevcOther = new CodecInfo("hevc1", "video/hevc", new String[] {"hvc1.1"});
        CodecInfo hevc = new CodecInfo("hevc2", "video/hevc", new String[] {"dvhe.05.06"});
        Scorer scorer = new CallbackDispatcher(dolbyVision, 5);
        List<CodecInfo> codecs = new ArrayList<>(Arrays.asList(avc, hevcOther, hevc));
        // Sorting on the negated score puts the highest score first.
        codecs.sort(Comparator.comparingInt(c -> -scorer.matchScore(c)));
        // hevc lists the exact Dolby Vision codec string and ranks first; avc stays ahead of
        // hevcOther, and since List.sort is stable, equal scores would also keep that input order.
        assertEquals(Arrays.asList(hevc, avc, hevcOther), codecs);
    }

    /** A player listener that keeps what it hears. */
    static class Heard extends PlayerListener {
        final List<Object> heard;

        Heard(PlayerController player, List<Object> heard) {
            super(player);
            this.heard = heard;
        }

        public void onAudioSettingsChanged(AudioSettings s) { heard.add(s); }
        public void onCues(TextCues c) { heard.add(c); }
        public void onFormatChanged(TrackFormat f) { heard.add(f); }
        public void onMediaDetailsChanged(MediaDetails d) { heard.add(d); }
        public void onMetadata(MetadataList m) { heard.add(m); }
        public void onVideoDetailsChanged(VideoDetails d) { heard.add(d); }
    }

    /**
     * Filled by the frame callbacks of both camera sessions below, so its size counts the frames
     * actually forwarded.
     */
    final List<CapturedFrame> frames = new ArrayList<>();

    @Test
    public void frameRotationForwardsARotatedFrameAndReleasesItsBuffer() {
        // A front-facing camera with orientation 270.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = 1;
        front.orientation = 270;
        LegacyCameraSession legacy = new LegacyCameraSession(RuntimeEnvironment.getApplication(), front, (s, f) -> frames.add(f));
        TextureFrame texture = new TextureFrame(64, 48, 3, new Matrix(), null);
        new CallbackDispatcher(legacy, 3).onFrame(new CapturedFrame(texture, 0, 42L));
        // A back-facing session with orientation 90 receives the second frame through a
        // ModernFrameHandler.
        ModernCameraSession back = new ModernCameraSession(RuntimeEnvironment.getApplication(), false, 90, (s, f) -> frames.add(f));
        new CallbackDispatcher(new ModernFrameHandler(back), 4).onFrame(new CapturedFrame(texture, 0, 43L));
        // With state set to 0, the third frame is not forwarded, which is why only two frames
        // arrive.
        back.state = 0;
        new CallbackDispatcher(new ModernFrameHandler(back), 4).onFrame(new CapturedFrame(texture, 0, 44L));
        assertEquals(2, frames.size());
        assertEquals(270, frames.get(0).rotation);
        assertEquals(90, frames.get(1).rotation);
        assertEquals(42L, frames.get(0).timestampNs);
        // After every frame has been handled, the texture's ref count is back at the 1 it started
        // with.
        assertEquals(1, texture.refCount);
    }

    @Test
    public void refreshRateFlacTimeAndPlaybackParameters() {
        FrameReleaseHelper helper = new FrameReleaseHelper();
        Display display = ((WindowManager) RuntimeEnvironment.getApplication().getSystemService("window")).getDefaultDisplay();
        CallbackDispatcher refresh = new CallbackDispatcher(helper, 0);
        refresh.updateRefreshRate(display);
        // The threshold is 80 percent of the frame period in nanoseconds; at 60 Hz that is
        // 16666666 * 80 / 100 = 13333332.
        assertEquals((long) (1e9 / display.getRefreshRate()) * 80 / 100, helper.refreshThresholdNs);
        refresh.updateRefreshRate(null);
        // A null display sets the period to Long.MIN_VALUE + 1.
        assertEquals(-9223372036854775807L, helper.refreshPeriodNs);
        PositionMapper flac = new CallbackDispatcher(new StreamInfo(44100, 100000), 0);
        // Reading the input as microseconds at 44100 Hz, 500000 gives 44100 * 0.5 = 22050 samples.
        assertEquals(22050, flac.getAdjustedTime(500000));
        // Ten seconds would be 441000 samples, but the result is capped at 99999, one below the
        // 100000 given to StreamInfo.
        assertEquals(99999, flac.getAdjustedTime(10000000));
        PlaybackSpeed speed = new PlaybackSpeed();
        GeckoHlsPlayer player = new GeckoHlsPlayer();
        new CallbackDispatcher(speed, 0).applyPlaybackParameters(player);
        // The player receives the very PlaybackSpeed object, not a copy.
        assertSame(speed, player.playbackParameters);
    }

    @Test
    public void analyticsKindsUpdateStatsAndListeners() {
        SessionStats stats = new SessionStats();
        DecoderStats counters = new DecoderStats();
        counters.droppedCount = 3;
        counters.skippedCount = 1;
        new CallbackDispatcher(null, counters, 9).applyTo(stats);
        new CallbackDispatcher(null, counters, 9).applyTo(stats);
        // Applying the same counters twice gives 3 + 3 = 6 dropped and 1 + 1 = 2 skipped, so
        // applyTo adds to the totals instead of replacing them.
        assertEquals(6, stats.totalDropped);
        assertEquals(2, stats.totalSkipped);
        List<Object> heard = new ArrayList<>();
        PlayerListener listener = new Heard(null, heard);
        TextCues cues = new TextCues();
        FormatHolder holder = new FormatHolder();
        holder.format = format("audio/mp4a-latm", null);
        MetadataList metadata = new MetadataList(new MetadataEntry[0]);
        new CallbackDispatcher(cues, 16).applyTo(listener);
        // Kind 17 reads the format out of the holder through FormatSource, so the listener hears
        // holder.format.
        new CallbackDispatcher(new FormatSource(holder), 17).applyTo(listener);
        new CallbackDispatcher(metadata, 99).applyTo(listener);
        assertEquals(Arrays.asList(cues, holder.format, metadata), heard);
        // Kind 99 with a TextCues object fails, so the kind number, not the argument's type,
        // decides which listener call and cast are used.
        assertThrows(ClassCastException.class, () -> new CallbackDispatcher(cues, 99).applyTo(listener));
    }

    @Test
    public void collectionTextPrintsItselfAsAPlaceholder() {
        BaseCollection<Object> self = new BaseCollection<Object>() {
            public java.util.Iterator<Object> iterator() { return java.util.Collections.emptyIterator(); }
            public int size() { return 0; }
        };
        Transformer text = new CallbackDispatcher(self, 0);
        // Only the collection itself is printed as the placeholder; any other value is printed as
        // its own string.
        assertEquals("(this Collection)", text.invoke(self));
        assertEquals("x", text.invoke("x"));
    }
}
