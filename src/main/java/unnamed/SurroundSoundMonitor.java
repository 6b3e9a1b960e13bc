/*
 * Serves two separate roles through Object fields whose meaning depends on the constructor used.
 * The MainActivity constructor sets up audio capability monitoring: a handler on the calling
 * thread, a device callback, a receiver and an optional settings observer. applyAudioCapabilities
 * then passes new capabilities to the audio sink and may ask the player to reselect tracks. The
 * AssetManager constructor keeps an executor, an error handler, a group name, a cache directory
 * and an SDK-dependent byte array; postMessage and openAssetStream rely on that form.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.cyvevel.oww.browser.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

public final class SurroundSoundMonitor {
    /**
     * Holds the application Context in the first form and an Executor in the second; postMessage
     * casts it to Executor, so it works only with the second form.
     */
    public final Object context;
    /**
     * A CapabilitiesListener in the first form and an AssetErrorHandler in the second.
     */
    public final Object listener;
    /**
     * applyAudioCapabilities ignores any new capabilities while this is false.
     */
    public boolean started = false;
    public final Object audioCallback;
    public final Object plugReceiver;
    public Object capabilities;
    public final Object handler;
    public Object observer;

    public SurroundSoundMonitor(MainActivity activity, CapabilitiesListener capabilitiesListener) {
        this.context = activity.getApplicationContext();
        this.listener = capabilitiesListener;
        int sdkInt = ObjectUtil.SDK_INT;
        // Falls back to the main looper when the calling thread has none.
        Looper looper = Looper.myLooper();
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        this.handler = new Handler(looper, null);
        // The device callback exists only on API 23 and up and the receiver on API 21 and up;
        // otherwise both fields are null.
        this.audioCallback = sdkInt >= Build.VERSION_CODES.M ? new DeviceChangeCallback(this) : null;
        this.plugReceiver = sdkInt >= Build.VERSION_CODES.LOLLIPOP ? new CapabilitiesReceiver(this, 0) : null;
        Uri surroundSoundSettingUri;
        // Only these manufacturers expose the external surround sound setting.
        if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ("Amazon".equals(ObjectUtil.MANUFACTURER) || "Xiaomi".equals(ObjectUtil.MANUFACTURER))) {
            surroundSoundSettingUri = Settings.Global.getUriFor("external_surround_sound_enabled");
        } else {
            surroundSoundSettingUri = null;
        }
        if (surroundSoundSettingUri != null) {
            // An observer is created only when a settings URI was found.
            this.observer = new SurroundSettingObserver(this, (Handler) this.handler, ((Context) this.context).getContentResolver(), surroundSoundSettingUri);
        } else {
            this.observer = null;
        }
    }

    public static void applyAudioCapabilities(SurroundSoundMonitor monitor, AudioCapabilities capabilities) {
        // Changes only apply when started and different from the last value, which is stored
        // before listeners are told.
        if (monitor.started && !capabilities.equals(monitor.capabilities)) {
            monitor.capabilities = capabilities;
            CapabilitiesListener listener = (CapabilitiesListener) monitor.listener;
            AudioSink audioSink = listener.target;
            // Must run on the sink's playback looper thread, or checkState throws.
            Assertions.checkState(audioSink.playbackLooper == Looper.myLooper());
            if (!capabilities.equals(audioSink.getAudioCapabilities())) {
                audioSink.audioCapabilities = capabilities;
                SinkListener sinkListener = audioSink.listener;
                if (sinkListener != null) {
                    BaseRenderer renderer = sinkListener.renderer;
                    TrackSelector trackSelector;
                    // Each lock is held only to read one field; message 26 is sent after both
                    // locks are released.
                    synchronized (renderer.lock) {
                        trackSelector = renderer.capabilitiesListener;
                    }
                    if (trackSelector != null) {
                        boolean invalidate;
                        synchronized (trackSelector.lock) {
                            invalidate = trackSelector.parameters.invalidateOnCapabilitiesChange;
                        }
                        if (invalidate) {
                            PlayerInternal player = trackSelector.player;
                            if (player != null) {
                                player.handler.sendEmptyMessage(26);
                            }
                        }
                    }
                }
            }
        }
    }

    public void postMessage(int kind, Serializable message) {
        Executor executor = (Executor) this.context;
        // The task carries this monitor, kind and message and runs on the executor passed to the
        // second constructor.
        ListenerEventTask task = new ListenerEventTask(this, kind, message, 0);
        executor.execute(task);
    }

    public FileInputStream openAssetStream(AssetManager assets, String fileName) throws IOException {
        try {
            AssetFileDescriptor fd = assets.openFd(fileName);
            return fd.createInputStream();
        } catch (FileNotFoundException ex) {
            String message = ex.getMessage();
            // Every FileNotFoundException returns null, but only one whose message mentions
            // "compressed" alerts the handler; other IOExceptions propagate.
            if (message != null && message.contains("compressed")) {
                AssetErrorHandler errorHandler = (AssetErrorHandler) this.listener;
                errorHandler.onCompressedAsset();
            }
            return null;
        }
    }

    public SurroundSoundMonitor(AssetManager assets, Executor dispatchExecutor, AssetErrorHandler errorHandler, String assetGroup, File cacheDir) {
        this.context = dispatchExecutor;
        this.listener = errorHandler;
        this.plugReceiver = assetGroup;
        this.audioCallback = cacheDir;
        int sdkInt = Build.VERSION.SDK_INT;
        byte[] content;
        // Chooses a byte array by SDK level, one for S and up, one for O_MR1 and one for P through
        // R; other levels get null, stored in the handler field.
        if (sdkInt >= Build.VERSION_CODES.S) {
            content = AbstractBase.VERSION_S;
        } else if (sdkInt == Build.VERSION_CODES.O_MR1) {
            content = AbstractBase.VERSION_O_MR1;
        } else if (sdkInt == Build.VERSION_CODES.P || sdkInt == Build.VERSION_CODES.Q || sdkInt == Build.VERSION_CODES.R) {
            content = AbstractBase.VERSION_P;
        } else {
            content = null;
        }
        this.handler = content;
    }
}
