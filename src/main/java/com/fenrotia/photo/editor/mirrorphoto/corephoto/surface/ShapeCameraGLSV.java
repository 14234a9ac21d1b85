/*
 * Shows the camera frame through a ShapeOverlay on texture unit 7. On each frame it updates the
 * camera texture, recomputes the fill ratio and passes the scale, fill size and splitV values to
 * the overlay before drawing it.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface;

import android.content.Context;
import android.opengl.GLES20;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.ShapeOverlay;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ShapeCameraGLSV extends CameraGLSV {

    public static final int SHAPE_TEXT_ID = 7;

    public ShapeCameraGLSV(Context context, GLSVListener listener) {
        super(context, listener);
    }

    protected void drawFrame() {
        float[] st = new float[16];
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        surface.updateTexImage();
        surface.getTransformMatrix(st);
        // Run after updateTexImage so the sX, sY, fW and fH values pushed below match the current
        // frame.
        computeFillRatio();
        curOverlay.setSX(sX);
        curOverlay.setSY(sY);
        curOverlay.setFH(fH);
        curOverlay.setFW(fW);

        ((ShapeOverlay) curOverlay).setSplitV(splitV);
        curOverlay.draw();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Created before super.onSurfaceCreated, so curOverlay is set when the base setup runs.
        curOverlay = new ShapeOverlay(SHAPE_TEXT_ID);
        super.onSurfaceCreated(gl, config);
    }
}
