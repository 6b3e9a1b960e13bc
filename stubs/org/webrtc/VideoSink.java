// Stand-in for WebRTC's org.webrtc.VideoSink, with the renamed method that the app implements.
package org.webrtc;

import unnamed.CapturedFrame;

public interface VideoSink {
    void c(CapturedFrame frame);
}
