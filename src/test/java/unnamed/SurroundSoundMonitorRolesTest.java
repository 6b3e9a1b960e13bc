/*
 * Checks two roles of SurroundSoundMonitor. As a plug monitor, its receiver hands HDMI audio
 * broadcasts through a chain of listeners to the sink and then to the player handler, but only
 * once started and only when the capabilities change. As a profile writer, it posts results to an
 * error handler through the executor and returns null for an asset that is absent.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.cyvevel.oww.browser.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SurroundSoundMonitorRolesTest {
    @Test
    public void reportsChangedCapabilitiesToItsListenerOnceStarted() {
        // The listener chain runs sink, renderer, track selector, then the player on the main
        // handler, so a change ends up as message 26 on that handler.
        AudioSink sink = new AudioSink(Looper.getMainLooper(), AudioCapabilities.DEFAULT);
        AudioRenderer renderer = new AudioRenderer();
        sink.listener = new SinkListener(renderer);
        renderer.capabilitiesListener = new TrackSelector(new SelectorParameters(true));
        Handler playback = new Handler(Looper.getMainLooper());
        renderer.capabilitiesListener.player = new PlayerInternal(playback);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        SurroundSoundMonitor monitor = new SurroundSoundMonitor(activity, new CapabilitiesListener(sink));
        // Plugged state 1, encodings 2, 5 and 6, and a maximum of six channels.
        Intent hdmi = new Intent(AudioManager.ACTION_HDMI_AUDIO_PLUG).putExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 1)
                .putExtra(AudioManager.EXTRA_ENCODINGS, new int[] {2, 5, 6}).putExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 6);
        CapabilitiesReceiver receiver = (CapabilitiesReceiver) monitor.plugReceiver;
        // Before started is set, the broadcast leaves the sink on DEFAULT.
        receiver.onReceive(activity, hdmi);
        assertSame(AudioCapabilities.DEFAULT, sink.audioCapabilities);
        monitor.started = true;
        receiver.onReceive(activity, hdmi);
        assertEquals(new AudioCapabilities(new int[] {2, 5, 6}, 6), sink.audioCapabilities);
        // The update queued message 26; removing it lets the next check see only new messages.
        assertTrue(playback.hasMessages(26));
        playback.removeMessages(26);
        // The same broadcast again changes nothing, so no message is queued.
        receiver.onReceive(activity, hdmi);
        assertFalse(playback.hasMessages(26));
    }

    @Test
    public void profileWriterPostsResultsAndSkipsMissingAssets() throws Exception {
        List<Object> heard = new ArrayList<>();
        AssetErrorHandler handler = new AssetErrorHandler() {
            public void onCompressedAsset() { heard.add("compressed"); }
            public void onResultReceived(int code, Object data) { heard.add(code + " " + data); }
        };
        // Runnable::run runs posted work inline, so results are heard before the asserts.
        SurroundSoundMonitor writer = new SurroundSoundMonitor(RuntimeEnvironment.getApplication().getAssets(), Runnable::run,
                handler, "dexopt", RuntimeEnvironment.getApplication().getCacheDir());
        writer.postMessage(1, "written");
        // A missing asset gives null, and onCompressedAsset is not called, since heard holds only
        // the posted result.
        assertNull(writer.openAssetStream(RuntimeEnvironment.getApplication().getAssets(), "dexopt/baseline.prof"));
        assertEquals(Arrays.asList("1 written"), heard);
    }
}
