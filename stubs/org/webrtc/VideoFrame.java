// Stand-in for WebRTC's org.webrtc.VideoFrame, holding the Buffer type that the app's frames implement.
package org.webrtc;

public class VideoFrame {
    public interface Buffer {
        void release();
    }
}
