package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import java.util.Iterator;

public abstract class AudioPassthroughSupport {
    /**
     * Usage 1 is USAGE_MEDIA and content type 3 is CONTENT_TYPE_MOVIE. Every direct-playback query
     * here uses these attributes.
     */
    public static final AudioAttributes playbackAttributes = new AudioAttributes.Builder().setUsage(1).setContentType(3).setFlags(0).build();

    /**
     * Lists the AudioCapabilities surround encodings that play directly at 48 kHz stereo (mask 12 is front left
     * plus front right). 2, ENCODING_PCM_16BIT, is always added last.
     */
    public static ImmutableSequence getSupportedDirectEncodings() {
        ElementListIterator ignored = ImmutableSequence.emptyIterator;
        ImmutableSequenceBuilder builder = new ImmutableSequenceBuilder();
        RegularImmutableMap encodings = AudioCapabilities.ALL_SURROUND_ENCODINGS_AND_MAX_CHANNELS;
        ImmutableMapKeySet keySet = encodings.keySet;
        // The key-set view is built on first use and cached on encodings.
        if (keySet == null) {
            keySet = new ImmutableMapKeySet(encodings, new KeysOrValuesAsList(encodings.alternatingKeysAndValues, 0, encodings.size));
            encodings.keySet = keySet;
        }
        Iterator iterator = keySet.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            int encoding = ((Integer) next).intValue();
            // Encoding 30 is skipped while the SDK level is below 34.
            if ((ObjectUtil.SDK_INT < 34 && encoding == 30) || !AudioTrack.isDirectPlaybackSupported(new AudioFormat.Builder().setChannelMask(12).setEncoding(encoding).setSampleRate(48000).build(), playbackAttributes)) {
                continue;
            }
            builder.add(next);
        }
        builder.add(2);
        return builder.build();
    }

    public static int getMaxChannelCount(int encoding, int sampleRate) {
        // Tries 10 channels down to 1 and returns the first supported count, or 0 if none is
        // supported.
        for (int channelCount = 10; channelCount > 0; channelCount--) {
            if (ObjectUtil.channelMask(channelCount) != 0 && AudioTrack.isDirectPlaybackSupported(new AudioFormat.Builder().setEncoding(encoding).setSampleRate(sampleRate).setChannelMask(ObjectUtil.channelMask(channelCount)).build(), playbackAttributes)) {
                return channelCount;
            }
        }
        return 0;
    }
}
