/*
 * Checks that a rendered-first-frame event sent through EventDispatcher reaches the player's
 * listeners only when the task names the very object set as the player's video output. The player
 * gets one listener entry that records what it hears, and each DeliverTask is run directly rather
 * than posted to the main-looper handler.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstFrameTest {
    @Test
    public void firstFrameReachesPlayerListenersOnlyForTheCurrentOutput() {
        List<String> heard = new ArrayList<>();
        PlayerController player = new PlayerController(null);
        player.listeners.entries.add(new ListenerEntry(new PlayerEventListener() {
            public void onVideoSizeChanged(VideoDimensions size) {}
            public void onPositionDiscontinuity(int reason, long positionUs) {}
            public void onPlaybackStateChanged(PlaybackState state) {}
            public void onRenderedFirstFrame() { heard.add("first frame"); }
        }));
        // These callbacks are all empty; the event reaches heard only through the entry added to
        // the player's listeners above.
        PlayerListener listener = new PlayerListener(player) {
            public void onAudioSettingsChanged(AudioSettings settings) {}
            public void onCues(TextCues cues) {}
            public void onFormatChanged(TrackFormat format) {}
            public void onMediaDetailsChanged(MediaDetails details) {}
            public void onMetadata(MetadataList metadata) {}
            public void onVideoDetailsChanged(VideoDetails details) {}
        };
        EventDispatcher events = new EventDispatcher(new Handler(Looper.getMainLooper()), listener);
        // new String gives a distinct object, so the first DeliverTask below can carry an equal
        // string that is not the same instance.
        String surface = new String("surface");
        player.setVideoOutput(surface);
        // An equal but different output object is ignored, so equal content alone does not deliver
        // the event.
        new DeliverTask(events, new String("surface"), 5).run();
        assertEquals(0, heard.size());
        new DeliverTask(events, surface, 5).run();
        assertEquals(List.of("first frame"), heard);
    }
}
