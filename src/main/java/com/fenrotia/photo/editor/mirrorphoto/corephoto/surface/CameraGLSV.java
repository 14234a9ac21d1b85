/*
 * Shows a live camera preview through OpenGL ES 2. Each camera frame arrives in a SurfaceTexture
 * bound to an external OES texture and requests one render, in which drawFrame latches the frame
 * and has the current overlay draw it. The camera must be handed in with setCamera before the
 * surface is created, because onSurfaceCreated attaches the preview texture and onSurfaceChanged
 * picks and applies the preview size. The crop values sX, sY, fW and fH are worked out again only
 * after a size change, and they are pushed into the overlay on every frame.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CameraUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.HelperUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.CameraOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.util.OpenGLUtils;

import java.io.IOException;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraGLSV extends CmGLSV implements SurfaceTexture.OnFrameAvailableListener {
    protected static final String TAG = "CameraGLSV";
    protected float fH;
    protected float fW;
    protected List patterns;
    protected float sX;
    protected float sY;

    protected float camHeight;
    protected float camWidth;
    protected Camera mCamera;
    protected SurfaceTexture surface;
    protected int[] textures;
    /**
     * Set by onSurfaceChanged and cleared once computeFillRatio has run with a known camera size,
     * so the crop is computed once per size change rather than on every frame.
     */
    protected boolean shouldUpdateBound;

    public CameraGLSV(Context context, GLSVListener listener) {
        super(context, listener);
        Utils.printLog(TAG, "CameraGLSurfaceView Start");
        patterns = HelperUtils.loadPatterns(0);
        // The client version and the config chooser (8 bits each for RGBA, 16-bit depth, 8-bit
        // stencil) have to be set before setRenderer, because GLSurfaceView rejects them after it.
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 8);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);

    }

    /**
     * Scales the camera frame so it covers the surface and keeps the share that is covered.
     * Example: a surface 1000 wide by 2000 high with a 600 by 800 camera gives r1 = 2 ≥ r2 ≈ 1.33,
     * so the frame scales to 1500 by 2000, which gives fW ≈ 0.667, fH = 1, sX ≈ 0.167 and sY = 0.
     */
    protected void computeFillRatio() {
        // Until the camera size is known, or while nothing has changed, the earlier values stay in
        // place; they are all zero before the first computation.
        if (!shouldUpdateBound || camHeight == 0 || camWidth == 0) return;
        float fCH = 0;
        float fCW = 0;
        float fSurW = surWidth;
        float fSurH = surHeight;
        if (fSurH >= fSurW) {
            float r1 = fSurH / fSurW;
            float r2 = camHeight / camWidth;
            if (r1 >= r2 ) {
                fCH = fSurH;
                fCW = camWidth * fSurH / camHeight;
            } else {
                fCW = fSurW;
                fCH = camHeight * fSurW / camWidth;
            }
        } else {
            float r1 = fSurW / fSurH;
            float r2 = camWidth / camHeight;
            if (r1 > r2) {
                fCW = fSurW;
                fCH = camHeight * fSurW / camWidth;
            } else {
                fCH = fSurH;
                fCW = camWidth * fSurH / camHeight;
            }
        }

        // One of fW and fH comes out as 1 and the other as the smaller aspect ratio over the
        // larger, so both lie in (0, 1] and sX and sY lie in [0, 0.5).
        fW = fSurW / fCW;
        fH = fSurH / fCH;
        sX = (1.0f - fW) / 2;
        sY = (1.0f - fH) / 2;
        shouldUpdateBound = false;
        Utils.printLog(TAG, "sX: " + sX + " sY:" + sY + " fW:" + fW + " fH:" + fH);
    }

    @Override
    protected void drawFrame() {
        float[] matrix = new float[16];

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // Latches the newest camera frame into the OES texture; SurfaceTexture needs this on the
        // thread whose context owns the texture, which is this render thread.
        surface.updateTexImage();
        surface.getTransformMatrix(matrix);

        computeFillRatio();
        curOverlay.setSX(sX);
        curOverlay.setSY(sY);
        curOverlay.setFH(fH);
        curOverlay.setFW(fW);

        curOverlay.draw();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surface) {
        // Called for each new camera frame; in when-dirty mode these calls are what drive
        // rendering.
        requestRender();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Utils.printLog(TAG, "onSurfaceChanged Start: width " + width + " height " + height);
        // The parent records the new surface size first, because the preview size chooser below
        // reads surWidth and surHeight.
        super.onSurfaceChanged(gl, width, height);
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
                Camera.Parameters parameters = mCamera.getParameters();
                // Width and height are swapped going into the size chooser and again coming out,
                // so camWidth and camHeight lie on the same axes as surWidth and surHeight, while
                // the camera gets the size as listed.
                Camera.Size size = CameraUtils.getPerfectPreviewSize(parameters.getSupportedPreviewSizes(), (int)surHeight, (int)surWidth);
                camWidth = size.height;
                camHeight = size.width;
                // Preview is stopped around the change. A failure is only logged, and any of
                // camWidth or camHeight already assigned keep their new values.
                parameters.setPreviewSize(size.width, size.height);
                mCamera.setParameters(parameters);
                mCamera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The flag is set even without a camera; computeFillRatio then waits until camWidth and
        // camHeight are non-zero.
        shouldUpdateBound = true;
        listener.onSurfaceChanged(width, height);
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Utils.printLog(TAG, "onSurfaceChanged End");
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Utils.printLog(TAG, "onSurfaceCreated Start");
        super.onSurfaceCreated(gl, config);

        // A new context holds none of the old GL objects, so the texture and SurfaceTexture are
        // made again (the old SurfaceTexture released) and an existing overlay rebuilds its own.
        textures = OpenGLUtils.createOESTextures();
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        if (surface != null) {
            surface.release();
        }
        surface = new SurfaceTexture(textures[0]);
        surface.setOnFrameAvailableListener(this);

        if (mCamera != null) {
            try {
                // Only a camera that was set before the surface exists gets the texture here.
                mCamera.setPreviewTexture(surface);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A subclass that installs its own overlay before calling this method keeps it, and that
        // overlay is only reinitialised for the new context.
        if (curOverlay == null) {
            curOverlay = new CameraOverlay();
        } else {
            curOverlay.initOpenGL();
        }
        listener.onSurfaceCreated();
        Utils.printLog(TAG, "onSurfaceCreated End");
    }

    public void setCamera(Camera camera) {
        mCamera = camera;
    }

    public void setOperation(final IOperation[] ops) {
        Utils.printLog(TAG, "setOperation: ");
        // Overlay changes are queued to the GL thread, where the overlay is drawn; nothing happens
        // if no overlay exists yet.
        queueEvent(new Runnable() {
            public void run() {
                if (curOverlay != null) {
                    curOverlay.setOperations(ops);
                }
            }
        });
    }

}
