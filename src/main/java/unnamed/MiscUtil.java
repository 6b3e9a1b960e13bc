package unnamed;

import android.opengl.GLES20;
import org.json.JSONObject;

public final class MiscUtil {
    /** Throws when GL reports an error after the step named by {@code operation}. */
    public static void checkGlError(String operation) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(operation + ": GLES20 error: " + error);
        }
    }

    /** A new texture of {@code target}, linear filtered and clamped to its edges. */
    public static int createTexture(int target) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        int texture = textures[0];
        GLES20.glBindTexture(target, texture);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError("generateTexture");
        return texture;
    }


    /** The app status as the server sends it; a reply without ok counts as ok. */
    public static AppStatus parsePolicy(JSONObject json) {
        return new AppStatus(json.optBoolean("ok", true), json.optString("code", "ok"), json.optString("message"),
                json.optString("latest_version"), json.optBoolean("can_update"), json.optString("update_url"));
    }
}
