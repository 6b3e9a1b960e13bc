// Stand-in for WebRTC's org.webrtc.JavaI420Buffer (no published build has the members the app calls).
package org.webrtc;

import java.nio.ByteBuffer;

/** An I420 frame held in three planes; release runs the callback that frees them. */
public final class JavaI420Buffer implements VideoFrame.Buffer {
    public final int width;
    public final int height;
    public final ByteBuffer dataY;
    public final int strideY;
    public final ByteBuffer dataU;
    public final int strideU;
    public final ByteBuffer dataV;
    public final int strideV;
    private Runnable releaseCallback;

    public JavaI420Buffer(int width, int height, ByteBuffer dataY, int strideY, ByteBuffer dataU, int strideU,
            ByteBuffer dataV, int strideV, Runnable releaseCallback) {
        this.width = width;
        this.height = height;
        this.dataY = dataY;
        this.strideY = strideY;
        this.dataU = dataU;
        this.strideU = strideU;
        this.dataV = dataV;
        this.strideV = strideV;
        this.releaseCallback = releaseCallback;
    }

    /** Checks that a plane of {@code height} rows at {@code stride} holds {@code width} bytes in its last row. */
    public static void checkCapacity(int width, ByteBuffer data, int height, int stride) {
        int minCapacity = stride * (height - 1) + width;
        if (data.capacity() < minCapacity) {
            throw new IllegalArgumentException("Buffer must be at least " + minCapacity + " bytes, but was "
                    + data.capacity());
        }
    }

    @Override
    public synchronized void release() {
        if (releaseCallback != null) releaseCallback.run();
        releaseCallback = null;
    }
}
