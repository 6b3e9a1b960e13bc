/*
 * Immutable live-playback settings: a target, minimum and maximum offset in milliseconds, plus a
 * playback speed range. Equality and hashing cover all five fields. toBuilder copies them into a
 * mutable builder for making changed copies. The static field keys and CREATOR are the pieces used
 * by the Bundleable support.
 */
package unnamed;

public final class LiveConfiguration implements Bundleable {
  public final long targetOffsetMs;
  public final long minOffsetMs;
  public final long maxOffsetMs;
  public final float minPlaybackSpeed;
  public final float maxPlaybackSpeed;
  public static final String FIELD_TARGET_OFFSET_MS;
  public static final String FIELD_MIN_OFFSET_MS;
  public static final String FIELD_MAX_OFFSET_MS;
  public static final String FIELD_MIN_PLAYBACK_SPEED;
  public static final String FIELD_MAX_PLAYBACK_SPEED;
  public static final BundleCreator CREATOR;

  public LiveConfiguration(long targetOffsetMs, long minOffsetMs, long maxOffsetMs, float minPlaybackSpeed, float maxPlaybackSpeed) {
    this.targetOffsetMs = targetOffsetMs;
    this.minOffsetMs = minOffsetMs;
    this.maxOffsetMs = maxOffsetMs;
    this.minPlaybackSpeed = minPlaybackSpeed;
    this.maxPlaybackSpeed = maxPlaybackSpeed;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof LiveConfiguration)) {
      return false;
    }
    LiveConfiguration other = (LiveConfiguration) o;
    // Uses == on the float speeds, so 0.0F and -0.0F count as equal.
    if (((this.targetOffsetMs == other.targetOffsetMs) && (this.minOffsetMs == other.minOffsetMs) && (this.maxOffsetMs == other.maxOffsetMs) && (this.minPlaybackSpeed == other.minPlaybackSpeed) && (this.maxPlaybackSpeed == other.maxPlaybackSpeed))) {
      return true;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Folds the high 32 bits into the low ones. For example, 2^32 + 1 gives (2^32 + 1) ^ 1 = 2^32,
    // which casts to int 0.
    int result = (int) (targetOffsetMs ^ targetOffsetMs >>> 32);
    result = 31 * result + (int) (minOffsetMs ^ minOffsetMs >>> 32);
    result = 31 * result + (int) (maxOffsetMs ^ maxOffsetMs >>> 32);
    // Zero maps straight to 0, so 0.0F and -0.0F, which equals treats as equal, also hash alike.
    result = 31 * result + (minPlaybackSpeed != 0.0F ? Float.floatToIntBits(minPlaybackSpeed) : 0);
    return 31 * result + (this.maxPlaybackSpeed != 0.0F ? Float.floatToIntBits(this.maxPlaybackSpeed) : 0);
  }

  static {
    // The keys are short base-36 strings of the indexes 0 to 4, that is "0" through "4".
    FIELD_TARGET_OFFSET_MS = Integer.toString(0, 36);
    FIELD_MIN_OFFSET_MS = Integer.toString(1, 36);
    FIELD_MAX_OFFSET_MS = Integer.toString(2, 36);
    FIELD_MIN_PLAYBACK_SPEED = Integer.toString(3, 36);
    FIELD_MAX_PLAYBACK_SPEED = Integer.toString(4, 36);
    CREATOR = new BundleCreator(23);
  }

  public final LiveConfigurationBuilder toBuilder() {
    var builder = new LiveConfigurationBuilder();
    builder.targetOffsetMs = this.targetOffsetMs;
    builder.minOffsetMs = this.minOffsetMs;
    builder.maxOffsetMs = this.maxOffsetMs;
    builder.minPlaybackSpeed = this.minPlaybackSpeed;
    builder.maxPlaybackSpeed = this.maxPlaybackSpeed;
    return builder;
  }

  /**
   * Each offset is Long.MIN_VALUE + 1 and each speed is -Float.MAX_VALUE.
   */
  public static final LiveConfiguration DEFAULT = new LiveConfiguration(-9223372036854775807L, -9223372036854775807L, -9223372036854775807L, -Float.MAX_VALUE, -Float.MAX_VALUE);
}
