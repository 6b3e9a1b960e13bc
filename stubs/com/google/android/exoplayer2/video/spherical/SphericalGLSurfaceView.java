// Stand-in for ExoPlayer's SphericalGLSurfaceView, whose fields that the app uses are private in the library.
package com.google.android.exoplayer2.video.spherical;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import java.util.concurrent.CopyOnWriteArrayList;

/** Renders nothing: it keeps the video surface and the listeners told of a new one. */
public class SphericalGLSurfaceView extends GLSurfaceView {
    public final CopyOnWriteArrayList videoSurfaceListeners = new CopyOnWriteArrayList();
    public SurfaceTexture surfaceTexture;
    public Surface surface;

    public SphericalGLSurfaceView(Context context) {
        super(context);
    }
}
