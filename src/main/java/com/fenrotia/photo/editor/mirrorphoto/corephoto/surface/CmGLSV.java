/*
 * Base renderer that serves as its own GLSurfaceView.Renderer and leaves drawing to subclasses
 * through the drawFrame, drawStickers and drawTexts hooks. It records the surface size and GL
 * limits. After each drawn frame it reads the pixels back into a Bitmap when a capture was
 * requested, and hands that bitmap to the listener on the GL thread. The first onDrawFrame call
 * only tells the listener the view is ready; later calls draw once onSurfaceChanged has run.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLException;
import android.opengl.GLSurfaceView;

import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.OpenGLOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.util.OpenGLUtils;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CmGLSV extends GLSurfaceView implements GLSurfaceView.Renderer {
    private static final String TAG = "CmGLSV";
    protected OpenGLOverlay curOverlay;
    protected GLSVListener listener;

    protected boolean isInit;
    protected boolean isSurfaceChanged;
    protected int maxNumOfText;
    protected int maxTextSize;
    protected boolean requestToCapture;

    protected float splitV;
    protected float surHeight;
    protected float surWidth;
    protected String className;


    public CmGLSV(Context context, GLSVListener listener) {
        super(context);
        this.listener = listener;
        className = getClass().getName();
    }


    /**
     * Runs after all drawing hooks, so the read covers the finished frame. The flag is cleared so
     * that one request yields one bitmap, which is null if the read failed.
     */
    protected void captureImage() {
        if (requestToCapture) {
            Bitmap bitmap = createBitmapFromGLSurface(0, 0, (int) surWidth, (int) surHeight);
            requestToCapture = false;
            listener.onImageReady(bitmap);
        }
    }

    /**
     * Reads a w by h block whose lower-left corner sits at x, y in GL window coordinates, where
     * row 0 is the bottom row.
     */
    protected Bitmap createBitmapFromGLSurface(int x, int y, int w, int h) {
        int[] bitmapBuffer;
        int[] bitmapSource;
        int nW;
        int nH;
        IntBuffer intBuffer;
        try {
            bitmapBuffer = new int[(w * h)];
            bitmapSource = new int[(w * h)];
            intBuffer = IntBuffer.wrap(bitmapBuffer);
            intBuffer.position(0);
            GLES20.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, intBuffer);
            // flip vertically and swap red/blue channels
            for (nH = 0; nH < h; nH++) {
                for (nW = 0; nW < w; nW++) {
                    int pix = bitmapBuffer[(nH * w) + nW];
                    // The mask 0xFF00FF00 keeps bits 24-31 and 8-15, pb moves bits 16-23 down to
                    // 0-7, and pr moves bits 0-7 up to 16-23, so 0xFF3366CC becomes 0xFFCC6633.
                    int pb = (pix >> 16) & 255;
                    int pr = (pix << 16) & 16711680;
                    // GL row nH goes to Bitmap row h - 1 - nH; with h = 100, the bottom row 0
                    // becomes row 99.
                    bitmapSource[((((h - nH) - 1) * w) + nW)] = (((pix & -16711936) | pr) | pb);
                }
            }
            return Bitmap.createBitmap(bitmapSource, w, h, Bitmap.Config.ARGB_8888);
        } catch (GLException e) {
            // pixel read failed
        }
        // Null is returned only when glReadPixels raised a GLException.
        return null;
    }

    public int getMaxNumOfText() {
        return maxNumOfText;
    }

    public float getSplitV() {
        return splitV;
    }

    public boolean isSquare() {
        return true;
    }

    protected void drawFrame() {
    }

    protected void drawStickers() {

    }

    protected void drawTexts() {

    }

    /**
     * An exception from any hook is logged and the rest of that frame is skipped, so a single bad
     * frame does not stop the render thread.
     */
    public void onDrawFrame(GL10 gl) {
        // The first call draws nothing, even if the surface is already sized.
        if (!isInit) {
            listener.onViewReady();
            isInit = true;
        } else if (isSurfaceChanged) {
            try {
                OpenGLUtils.checkGlError(className + " onDrawFrame Starts.");
                drawFrame();
                drawStickers();
                drawTexts();
                captureImage();
            } catch (Exception ex) {
                Utils.printLogException(ex);
            }

        }
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surWidth = width;
        surHeight = height;
        isSurfaceChanged = true;
        // The viewport covers the whole surface and stays that way until a subclass narrows it
        // while drawing.
        GLES20.glViewport(0, 0, width, height);
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] values = new int[1];
        // The unit count is also stored as a preference, and subclasses read maxNumOfText after
        // this call to choose their texture units.
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, values, 0);
        maxNumOfText = values[0];
        CfManager.getInstantce().setPrefValue("PREF_MAX_NUM_OF_TEXTURE", maxNumOfText);
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, values, 0);
        maxTextSize = values[0];
    }

    /**
     * Can be called from any thread, since it only sets the flag and asks for a frame; the capture
     * happens at the end of the next drawn frame.
     */
    public void requestToCapture() {
        requestToCapture = true;
        requestRender();
    }

    public void setSplitV(float splitV) {
        this.splitV = splitV;
    }
}
