/*
 * Converts the two Bundleable types to a Bundle and back, with kind choosing the type. toBundle
 * and fromBundle use the same field keys, so a round trip restores every value.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

/**
 * Writes values to a Bundle and reads them back. Kind 23: LiveConfiguration, whose missing keys
 * read as DEFAULT's values; kind 26: MediaMetadataBundle.
 */
public final class BundleCreator {
    public final int kind;

    public BundleCreator(int kind) {
        this.kind = kind;
    }

    public Bundle toBundle(Object value) {
        Bundle bundle = new Bundle();
        // Any kind other than 23 or 26 throws instead of returning an empty Bundle.
        switch (kind) {
            case 23: {
                LiveConfiguration config = (LiveConfiguration) value;
                // Every field is written, so reading back a bundle made here never falls back to a
                // default.
                bundle.putLong(LiveConfiguration.FIELD_TARGET_OFFSET_MS, config.targetOffsetMs);
                bundle.putLong(LiveConfiguration.FIELD_MIN_OFFSET_MS, config.minOffsetMs);
                bundle.putLong(LiveConfiguration.FIELD_MAX_OFFSET_MS, config.maxOffsetMs);
                bundle.putFloat(LiveConfiguration.FIELD_MIN_PLAYBACK_SPEED, config.minPlaybackSpeed);
                bundle.putFloat(LiveConfiguration.FIELD_MAX_PLAYBACK_SPEED, config.maxPlaybackSpeed);
                break;
            }
            case 26: {
                MediaMetadataBundle metadata = (MediaMetadataBundle) value;
                // A null uri or title is stored as a null entry and reads back as null.
                bundle.putParcelable(MediaMetadataBundle.FIELD_URI, metadata.uri);
                bundle.putString(MediaMetadataBundle.FIELD_TITLE, metadata.title);
                break;
            }
            default:
                throw new IllegalStateException("kind " + kind);
        }
        return bundle;
    }

    public Object fromBundle(Bundle bundle) {
        switch (kind) {
            case 23: {
                // Each missing key falls back to the matching field of DEFAULT, so a bundle with
                // fewer keys still gives a complete configuration. For example, an empty bundle
                // gives a configuration whose fields all equal DEFAULT's.
                LiveConfiguration defaults = LiveConfiguration.DEFAULT;
                return new LiveConfiguration(
                        bundle.getLong(LiveConfiguration.FIELD_TARGET_OFFSET_MS, defaults.targetOffsetMs),
                        bundle.getLong(LiveConfiguration.FIELD_MIN_OFFSET_MS, defaults.minOffsetMs),
                        bundle.getLong(LiveConfiguration.FIELD_MAX_OFFSET_MS, defaults.maxOffsetMs),
                        bundle.getFloat(LiveConfiguration.FIELD_MIN_PLAYBACK_SPEED, defaults.minPlaybackSpeed),
                        bundle.getFloat(LiveConfiguration.FIELD_MAX_PLAYBACK_SPEED, defaults.maxPlaybackSpeed));
            }
            case 26: {
                // The builder's first and second slots carry the uri and the title into the
                // MediaMetadataBundle constructor.
                DataBuilder builder = new DataBuilder(13);
                builder.first = (Uri) bundle.getParcelable(MediaMetadataBundle.FIELD_URI);
                builder.second = bundle.getString(MediaMetadataBundle.FIELD_TITLE);
                return new MediaMetadataBundle(builder);
            }
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
