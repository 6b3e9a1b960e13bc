/*
 * Exception for an AudioTrack setup failure whose message joins the status, the sample rate, the
 * channel configuration, the encoding and the audio config, while the status and the recoverable
 * flag stay available as fields for callers.
 */
package unnamed;

/**
 * Thrown when an AudioTrack fails to initialize.
 */
public final class AudioTrackInitException extends Exception {
    public final boolean isRecoverable;
    public final int errorCode;

    public AudioTrackInitException(
            int status,
            int sampleRate,
            int channelConfig,
            int encoding,
            AudioConfig audioConfig,
            boolean isRecoverable,
            RuntimeException exception
    ) {
        // The " (recoverable)" suffix is appended only when isRecoverable is true, and the
        // RuntimeException passed in becomes the cause.
        super(
                "AudioTrack init failed "
                        + status
                        + " Config("
                        + sampleRate
                        + ", "
                        + channelConfig
                        + ", "
                        + encoding
                        + ") "
                        + audioConfig
                        + (isRecoverable ? " (recoverable)" : ""),
                exception
        );
        this.errorCode = status;
        this.isRecoverable = isRecoverable;
    }
}
