/*
 * Merges a texture frame's transform with a render matrix and passes the result to GenericDrawer
 * in the 4x4 form that OpenGL expects.
 */
package unnamed;

import android.graphics.Matrix;

public final class FrameDrawer {
    public final int kind;

    public FrameDrawer(int kind) {
        this.kind = kind;
    }

    /** Draws the frame with its own transform followed by renderMatrix, as a column-major GL matrix. */
    public static void draw(GenericDrawer drawer, TextureFrame frame, Matrix renderMatrix, int frameWidth, int viewportX, int viewportY, int viewportWidth, int viewportHeight) {
        Matrix matrix = new Matrix(frame.transformMatrix);
        // preConcat yields transform × renderMatrix, so renderMatrix acts first on each point.
        matrix.preConcat(renderMatrix);
        float[] values = new float[9];
        matrix.getValues(values);
        // Each column of the row-major 3x3 becomes a column of the 4x4, with a zero z slot added,
        // and the z column is taken from the identity.
        float[] glMatrix = {
            values[0], values[3], 0, values[6],
            values[1], values[4], 0, values[7],
            0, 0, 1, 0,
            values[2], values[5], 0, values[8]};
        drawer.draw(frame, glMatrix, frameWidth, viewportX, viewportY, viewportWidth, viewportHeight);
    }
}
