// Stand-in for WebRTC's org.webrtc.VideoSink (no published build has the members the app calls).
package org.webrtc;

import unnamed.CapturedFrame;

public interface VideoSink {
    void onFrame(CapturedFrame frame);
}
