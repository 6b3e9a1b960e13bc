package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.view.Surface;
import android.view.WindowManager;

import org.webrtc.VideoFrame;

public final class CameraUtil {
    /**
     * A new reference to the same texture, mirrored and then rotated about its centre. It holds
     * the buffer until it is released itself.
     */
    public static VideoFrame.Buffer transformBuffer(TextureFrame buffer, boolean mirror, int rotation) {
        Matrix transform = new Matrix();
        transform.preTranslate(0.5f, 0.5f);
        if (mirror) {
            transform.preScale(-1f, 1f);
        }
        transform.preRotate(rotation);
        transform.preTranslate(-0.5f, -0.5f);
        Matrix combined = new Matrix(buffer.transformMatrix);
        combined.preConcat(transform);
        buffer.retain();
        return new TextureFrame(buffer.width, buffer.height, buffer.textureId, combined, buffer::release);
    }

    /** The display's rotation in degrees. */
    public static int getDeviceOrientation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
