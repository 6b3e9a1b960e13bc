/*
 * Draws a quad filling the viewport, textured from an external OES texture. The first draw links a
 * program from the fixed vertex shader and YuvShader's fragment shader and keeps its id; later
 * draws reuse that program. Each draw binds the corner and texture-coordinate buffers, uploads
 * texMatrix as tex_mat, lets the shader set its own uniforms, draws four strip vertices and then
 * unbinds the texture. All calls need a current GL context on the calling thread.
 */
package unnamed;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** Draws an external texture over the viewport through the shader's program, built on first use. */
public final class GenericDrawer {
    /**
     * Positions pass through unchanged. Texture coordinates are multiplied by tex_mat, so flips
     * and crops come only from texMatrix.
     */
    public static final String VERTEX_SHADER = "attribute vec4 in_pos;\n"
            + "attribute vec4 in_tc;\n"
            + "uniform mat4 tex_mat;\n"
            + "varying vec2 tc;\n"
            + "void main() {\n"
            + "  gl_Position = in_pos;\n"
            + "  tc = (tex_mat * in_tc).xy;\n"
            + "}\n";
    /**
     * Corners in triangle-strip order: bottom-left, bottom-right, top-left, top-right, covering
     * clip space from -1 to 1.
     */
    public static final FloatBuffer FULL_RECTANGLE = floats(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f);
    /**
     * Texture coordinates from 0 to 1 in the same corner order as FULL_RECTANGLE.
     */
    public static final FloatBuffer FULL_TEXTURE = floats(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f);
    public final YuvShader shader;
    public int program;

    public GenericDrawer(YuvShader shader) {
        this.shader = shader;
    }

    public void draw(TextureFrame frame, float[] texMatrix, int frameWidth, int viewportX, int viewportY, int viewportWidth, int viewportHeight) {
        // program 0 means the program has not been built, so the shaders are compiled and linked
        // once.
        if (program == 0) {
            program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
            GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, YuvShader.FRAGMENT_SHADER));
            GLES20.glLinkProgram(program);
            MiscUtil.checkGlError("Creating GlShader");
        }
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "in_pos");
        int texCoord = GLES20.glGetAttribLocation(program, "in_tc");
        GLES20.glEnableVertexAttribArray(position);
        // Two floats per vertex, tightly packed with stride 0, read from the direct client-side
        // buffer.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, FULL_RECTANGLE);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, FULL_TEXTURE);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "tex_mat"), 1, false, texMatrix, 0);
        // Runs after glUseProgram so that the shader's uniforms are set on this program.
        shader.setUniforms(program, texMatrix, frameWidth);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, frame.textureId);
        // The viewport is set on every draw, so each call can target a different region of the
        // surface.
        GLES20.glViewport(viewportX, viewportY, viewportWidth, viewportHeight);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }

    public static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A failed compile throws with the driver's info log as the message.
        if (status[0] != GLES20.GL_TRUE) {
            throw new RuntimeException("Compile error " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    public static FloatBuffer floats(float... values) {
        // Uses a direct buffer in native byte order, as client-side vertex arrays require, with 4
        // bytes per float.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinds to 0 so that GL reads from the first value.
        buffer.put(values).position(0);
        return buffer;
    }
}
