/*
 * Value holder for three parallel arrays of URIs, flags and times, compared by content. The
 * constructor leaves all three empty, so every instance built with it equals every other.
 */
package unnamed;

import android.net.Uri;

import java.util.Arrays;

public final class MediaItemArrays {
    public final int[] flags;
    public final Uri[] uris;
    public final long[] times;

    public MediaItemArrays() {
        super();
        int[] emptyFlags = new int[0];
        Uri[] emptyUris = new Uri[0];
        long[] emptyTimes = new long[0];
        this.flags = emptyFlags;
        this.uris = emptyUris;
        this.times = emptyTimes;
    }

    @Override
    public final boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }

        if(obj == null) {
            return false;
        }

        if(MediaItemArrays.class != obj.getClass()) {
            return false;
        }

        MediaItemArrays other = (MediaItemArrays)obj;
        if(!Arrays.equals(this.uris, other.uris) || !Arrays.equals(this.flags, other.flags) || !Arrays.equals(this.times, other.times)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the array hashes as ((uris - 31) * 31 + flags) * 31 + times. Each empty array
        // hashes to 1, giving ((1 - 31) * 31 + 1) * 31 + 1 = -28798.
        return Arrays.hashCode(this.times) + (Arrays.hashCode(this.flags) + (Arrays.hashCode(this.uris) - 31) * 31) * 31;
    }
}
