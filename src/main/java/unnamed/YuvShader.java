package unnamed;

import android.opengl.GLES20;

/**
 * Packs one YUV plane into RGBA: each output pixel takes four texels, stepSize apart, and maps their
 * RGB to a plane value with coeffs (three weights and an offset).
 */
public final class YuvShader {
    public static final float[] Y_COEFFS = {0.256788f, 0.504129f, 0.0979059f, 0.0627451f};
    public static final float[] U_COEFFS = {-0.148223f, -0.290993f, 0.439216f, 0.501961f};
    public static final float[] V_COEFFS = {0.439216f, -0.367788f, -0.0714274f, 0.501961f};
    public static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 tc;\n"
            + "uniform samplerExternalOES tex;\n"
            + "uniform vec2 xUnit;\n"
            + "uniform vec4 coeffs;\n"
            + "float plane(vec2 p) { return coeffs.a + dot(coeffs.rgb, texture2D(tex, p).rgb); }\n"
            + "void main() {\n"
            + "  gl_FragColor = vec4(plane(tc - 1.5 * xUnit), plane(tc - 0.5 * xUnit),\n"
            + "      plane(tc + 0.5 * xUnit), plane(tc + 1.5 * xUnit));\n"
            + "}\n";
    public float[] coeffs;
    public float stepSize;

    public void setUniforms(int program, float[] texMatrix, int frameWidth) {
        GLES20.glUniform4fv(GLES20.glGetUniformLocation(program, "coeffs"), 1, coeffs, 0);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "xUnit"),
                stepSize * texMatrix[0] / frameWidth, stepSize * texMatrix[1] / frameWidth);
    }
}
