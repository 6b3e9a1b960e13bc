/*
 * Both handlers ignore the device arrays and rebuild the capabilities from the current state
 * through AudioCapabilities.current, then pass them on through
 * SurroundSoundMonitor.applyAudioCapabilities.
 */
package unnamed;

import android.content.Context;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

/** Reads the audio capabilities again whenever an audio device is added or removed. */
public final class DeviceChangeCallback extends AudioDeviceCallback {
    public final SurroundSoundMonitor monitor;

    public DeviceChangeCallback(SurroundSoundMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
        // The monitor's context field is cast to Context here, so it must hold one.
        SurroundSoundMonitor.applyAudioCapabilities(monitor, AudioCapabilities.current((Context) monitor.context));
    }

    @Override
    public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
        SurroundSoundMonitor.applyAudioCapabilities(monitor, AudioCapabilities.current((Context) monitor.context));
    }
}
