package unnamed;

import android.os.Looper;

import java.util.concurrent.ExecutorService;

/**
 * Plays audio through an AudioTrack. Released tracks are flushed on a shared executor, which the
 * last pending release shuts down.
 */
public final class AudioSink {
    public static final Object releaseLock = new Object();
    public static int pendingReleaseCount;
    public static ExecutorService releaseExecutor;
    public final Looper playbackLooper;
    public AudioCapabilities audioCapabilities;
    public SinkListener listener;

    public AudioSink(Looper playbackLooper, AudioCapabilities audioCapabilities) {
        this.playbackLooper = playbackLooper;
        this.audioCapabilities = audioCapabilities;
    }

    public AudioCapabilities getAudioCapabilities() {
        return audioCapabilities;
    }
}
