/*
 * Describes what an audio output accepts, read from the sticky HDMI audio plug broadcast. It
 * compares by value, so two readings can be checked for a change.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;

import java.util.Arrays;

/** The audio encodings an output takes and its channel count; DEFAULT is stereo PCM. */
public final class AudioCapabilities {
    /**
     * Encoding 2 is AudioFormat.ENCODING_PCM_16BIT, with up to 8 channels.
     */
    public static final AudioCapabilities DEFAULT = new AudioCapabilities(new int[] {2}, 8);
    /** Each surround encoding with the most channels it carries. */
    public static final RegularImmutableMap ALL_SURROUND_ENCODINGS_AND_MAX_CHANNELS = new RegularImmutableMap(
            AudioFormat.ENCODING_AC3, 6,
            AudioFormat.ENCODING_AC4, 6,
            AudioFormat.ENCODING_DTS, 6,
            AudioFormat.ENCODING_DTS_UHD_P2, 10,
            AudioFormat.ENCODING_E_AC3_JOC, 6,
            AudioFormat.ENCODING_E_AC3, 8,
            AudioFormat.ENCODING_DTS_HD, 8,
            AudioFormat.ENCODING_DOLBY_TRUEHD, 8);
    public final int[] supportedEncodings;
    public final int maxChannelCount;

    public AudioCapabilities(int[] supportedEncodings, int maxChannelCount) {
        this.supportedEncodings = supportedEncodings;
        this.maxChannelCount = maxChannelCount;
    }

    /** From an HDMI audio plug broadcast; DEFAULT when there is none or nothing is plugged in. */
    public static AudioCapabilities fromIntent(Intent intent) {
        // A null intent means no plug broadcast has been sent yet, and plug state 0 means
        // unplugged. Either way the result is DEFAULT.
        if (intent == null || intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) == 0) {
            return DEFAULT;
        }
        // A plugged-in output that lists no encodings keeps DEFAULT's encodings, and a missing
        // channel count reads as 8.
        int[] encodings = intent.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS);
        return new AudioCapabilities(encodings != null ? encodings : DEFAULT.supportedEncodings,
                intent.getIntExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 8));
    }

    public static AudioCapabilities current(Context context) {
        // With a null receiver, registerReceiver only returns the last sticky broadcast and
        // registers nothing, so there is nothing to unregister.
        return fromIntent(context.registerReceiver(null, new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG)));
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AudioCapabilities)) {
            return false;
        }
        AudioCapabilities caps = (AudioCapabilities) other;
        // Encodings are compared element by element in order, so the same encodings listed in
        // another order are not equal.
        return maxChannelCount == caps.maxChannelCount && Arrays.equals(supportedEncodings, caps.supportedEncodings);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal capabilities hash alike.
        return 31 * maxChannelCount + Arrays.hashCode(supportedEncodings);
    }
}
