// Stand-in for WebRTC's org.webrtc.VideoFrame.Buffer, under the binary name that the app imports.
package org.webrtc;

public interface VideoFrame$Buffer {
    void release();
}
