/*
 * Wraps GLES 2.0 calls for textures and shader programs. Every texture comes from one helper that
 * leaves it bound on the active unit, with linear filtering and edge clamping. Programs are built
 * by compiling both stages, linking, and logging any compile or link failure instead of throwing.
 * All calls need a current GL context on the calling thread.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.util;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

public class OpenGLUtils {
    private static final String TAG = "OpenGLUtils";

    /**
     * glGetError returns one queued flag per call, so the loop drains every pending error and the
     * next check starts clean; errors are only logged, never thrown.
     */
    public static void checkGlError(String label) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(TAG, label + ": glError " + error);
        }
    }

    /**
     * Generates and binds a texture on the active unit, linear and clamped (NPOT safe).
     */
    private static int genTexture(int target) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(target, ids[0]);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return ids[0];
    }

    /**
     * Returns a one-element array holding an external texture, the kind the camera template
     * samples through samplerExternalOES.
     */
    public static int[] createOESTextures() {
        return new int[]{genTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES)};
    }

    public static int createTexture(int width, int height, int format) {
        int id = genTexture(GLES20.GL_TEXTURE_2D);
        // The null data pointer allocates width x height storage without uploading pixels, so the
        // contents are undefined until drawn or uploaded; format serves as both internal and
        // external format, one byte per channel.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format, GLES20.GL_UNSIGNED_BYTE, null);
        return id;
    }

    /**
     * unit is the GL_TEXTUREi enum. The bitmap is not recycled.
     */
    public static int loadTexture(int unit, Bitmap bitmap) {
        // The unit is selected first so that genTexture binds the new texture on it, and it stays
        // bound there after return.
        GLES20.glActiveTexture(unit);
        int id = genTexture(GLES20.GL_TEXTURE_2D);
        // ALPHA_8 rows are one byte per pixel and need not be 4-byte aligned, so the unpack
        // alignment drops to 1 for them.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, bitmap.getConfig() == Bitmap.Config.ALPHA_8 ? 1 : 4);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // Restores the GL default of 4 so later uploads elsewhere are unaffected.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 4);
        return id;
    }

    /**
     * The handle is returned even when compilation fails; the failure shows only in the log,
     * together with the full source, so a spliced template can be read.
     */
    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "compile: " + GLES20.glGetShaderInfoLog(shader) + "\n" + source);
        }
        return shader;
    }

    /**
     * The shaders are flagged for deletion right after linking; GL defers the delete while they
     * remain attached, so the program stays usable.
     */
    public static int createProgram(String vertex, String fragment) {
        int program = GLES20.glCreateProgram();
        int vs = compile(GLES20.GL_VERTEX_SHADER, vertex);
        int fs = compile(GLES20.GL_FRAGMENT_SHADER, fragment);
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        // Once linked, the shader objects are no longer needed.
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        int[] status = new int[1];
        // Link status is read after the deletes; on failure the info log is written and the
        // program handle is still returned.
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "link: " + GLES20.glGetProgramInfoLog(program));
        }
        return program;
    }
}
