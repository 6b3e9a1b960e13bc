/*
 * On any change notification for the watched setting, reads the current audio capabilities from
 * the monitor's context and hands them to SurroundSoundMonitor. Callbacks are delivered on the
 * handler given to the constructor.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

/** Reads the audio capabilities again when the external surround sound setting changes. */
public final class SurroundSettingObserver extends ContentObserver {
    public final SurroundSoundMonitor monitor;
    public final ContentResolver resolver;
    public final Uri settingUri;

    public SurroundSettingObserver(SurroundSoundMonitor monitor, Handler handler, ContentResolver resolver, Uri settingUri) {
        super(handler);
        this.monitor = monitor;
        this.resolver = resolver;
        this.settingUri = settingUri;
    }

    @Override
    public void onChange(boolean selfChange) {
        // selfChange is ignored, so every notification triggers a full read of the capabilities.
        SurroundSoundMonitor.applyAudioCapabilities(monitor, AudioCapabilities.current((Context) monitor.context));
    }
}
