/*
 * Asks the platform AudioTrack which audio formats can be played directly (passthrough), always
 * using the same media/movie attributes. One method filters the surround encodings listed in
 * AudioCapabilities down to those that play directly as 48 kHz stereo, and adds 16-bit PCM. The
 * other finds the largest channel count from 10 down that plays directly for a given encoding and
 * sample rate.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Build;

import java.util.Iterator;

public abstract class AudioPassthroughSupport {
    /** Every direct-playback query here uses these attributes. */
    public static final AudioAttributes playbackAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).setFlags(0).build();

    /**
     * Lists the AudioCapabilities surround encodings that play directly at 48 kHz stereo.
     * ENCODING_PCM_16BIT is always added last.
     */
    public static ImmutableSequence getSupportedDirectEncodings() {
        ImmutableSequenceBuilder builder = new ImmutableSequenceBuilder();
        RegularImmutableMap encodings = AudioCapabilities.ALL_SURROUND_ENCODINGS_AND_MAX_CHANNELS;
        ImmutableMapKeySet keySet = encodings.keySet;
        // The key set is built on first use and cached on the map, so later calls reuse it.
        if (keySet == null) {
            keySet = new ImmutableMapKeySet(encodings, new KeysOrValuesAsList(encodings.alternatingKeysAndValues, 0, encodings.size));
            encodings.keySet = keySet;
        }
        Iterator iterator = keySet.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            int encoding = ((Integer) next).intValue();
            // Below API 34, DTS UHD profile 2 is skipped without asking AudioTrack. Every other
            // encoding is kept only if a 48 kHz stereo AudioFormat of it plays directly.
            if ((ObjectUtil.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE && encoding == AudioFormat.ENCODING_DTS_UHD_P2) || !AudioTrack.isDirectPlaybackSupported(new AudioFormat.Builder().setChannelMask(AudioFormat.CHANNEL_OUT_STEREO).setEncoding(encoding).setSampleRate(48000).build(), playbackAttributes)) {
                continue;
            }
            builder.add(next);
        }
        // 16-bit PCM is appended after the loop without any check, so the list is never empty.
        builder.add(AudioFormat.ENCODING_PCM_16BIT);
        return builder.build();
    }

    public static int getMaxChannelCount(int encoding, int sampleRate) {
        // Counting down makes the first supported count the maximum. Counts for which channelMask
        // returns 0 are skipped, and 0 is returned when no count from 10 to 1 plays directly.
        for (int channelCount = 10; channelCount > 0; channelCount--) {
            if (ObjectUtil.channelMask(channelCount) != 0 && AudioTrack.isDirectPlaybackSupported(new AudioFormat.Builder().setEncoding(encoding).setSampleRate(sampleRate).setChannelMask(ObjectUtil.channelMask(channelCount)).build(), playbackAttributes)) {
                return channelCount;
            }
        }
        return 0;
    }
}
