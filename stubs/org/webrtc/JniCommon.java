// Stand-in for WebRTC's org.webrtc.JniCommon (no published build has the members the app calls).
package org.webrtc;

import java.nio.ByteBuffer;

public final class JniCommon {
    public static ByteBuffer nativeAllocateByteBuffer(int size) {
        return ByteBuffer.allocateDirect(size);
    }
}
