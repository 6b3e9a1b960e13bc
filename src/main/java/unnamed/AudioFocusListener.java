/*
 * Receives audio focus changes from AudioManager and posts each one to the given Handler as a
 * FocusChangeTask, so the owning controller reacts on the handler's thread rather than on the
 * caller's.
 */
package unnamed;

import android.media.AudioManager;
import android.os.Handler;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final AudioFocusController owner;
    public final Handler handler;

    public AudioFocusListener(AudioFocusController owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        FocusChangeTask task = new FocusChangeTask(focusChange, 0, this);
        this.handler.post(task);
    }
}
