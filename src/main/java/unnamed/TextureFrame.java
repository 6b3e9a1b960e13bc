/*
 * Reference-counted texture-backed video frame buffer: it starts with one reference, retain adds
 * one, and release runs the release callback when the count reaches zero. Both methods are
 * synchronized, so references can be taken and dropped from different threads.
 */
package unnamed;

import android.graphics.Matrix;

import org.webrtc.VideoFrame;

/** A camera frame held in an external (OES) texture, counted by references; the last release runs its callback. */
public final class TextureFrame implements VideoFrame.Buffer {
    public final int width;
    public final int height;
    public final int textureId;
    public final Matrix transformMatrix;
    public final Runnable releaseCallback;
    public int refCount = 1;

    public TextureFrame(int width, int height, int textureId, Matrix transformMatrix, Runnable releaseCallback) {
        this.width = width;
        this.height = height;
        this.textureId = textureId;
        this.transformMatrix = transformMatrix;
        this.releaseCallback = releaseCallback;
    }

    public synchronized void retain() {
        refCount++;
    }

    @Override
    public synchronized void release() {
        // Only the release that brings the count exactly to 0 runs the callback, and a null
        // callback is skipped.
        if (--refCount == 0 && releaseCallback != null) {
            releaseCallback.run();
        }
    }
}
