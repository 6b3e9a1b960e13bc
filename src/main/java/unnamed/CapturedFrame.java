package unnamed;

import org.webrtc.VideoFrame;

/** A video frame: its buffer, rotation in degrees and capture time. */
public final class CapturedFrame {
    public final VideoFrame.Buffer buffer;
    public final int rotation;
    public final long timestampNs;

    public CapturedFrame(VideoFrame.Buffer buffer, int rotation, long timestampNs) {
        this.buffer = buffer;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
    }
}
