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
        switch (kind) {
            case 23: {
                LiveConfiguration config = (LiveConfiguration) value;
                bundle.putLong(LiveConfiguration.FIELD_0, config.targetOffsetMs);
                bundle.putLong(LiveConfiguration.FIELD_1, config.minOffsetMs);
                bundle.putLong(LiveConfiguration.FIELD_2, config.maxOffsetMs);
                bundle.putFloat(LiveConfiguration.FIELD_3, config.minPlaybackSpeed);
                bundle.putFloat(LiveConfiguration.FIELD_4, config.maxPlaybackSpeed);
                break;
            }
            case 26: {
                MediaMetadataBundle metadata = (MediaMetadataBundle) value;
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
                LiveConfiguration defaults = LiveConfiguration.DEFAULT;
                return new LiveConfiguration(
                        bundle.getLong(LiveConfiguration.FIELD_0, defaults.targetOffsetMs),
                        bundle.getLong(LiveConfiguration.FIELD_1, defaults.minOffsetMs),
                        bundle.getLong(LiveConfiguration.FIELD_2, defaults.maxOffsetMs),
                        bundle.getFloat(LiveConfiguration.FIELD_3, defaults.minPlaybackSpeed),
                        bundle.getFloat(LiveConfiguration.FIELD_4, defaults.maxPlaybackSpeed));
            }
            case 26: {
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
