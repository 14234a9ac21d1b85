/*
 * Renders the camera preview through a BlenderOverlay with a fixed split of 0.2. Each frame takes
 * the newest camera image, updates the fill values and passes them to the overlay. It also turns
 * the split into horizontal and vertical deltas scaled by the surface size before drawing. The
 * overlay is created on surface creation, before the superclass setup runs.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface;

import android.content.Context;
import android.opengl.GLES20;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.BlenderOverlay;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class BlenderCameraGLSV
		extends CameraGLSV
{
	public BlenderCameraGLSV(Context appContext, GLSVListener listener)
	{
		super(appContext, listener);
		splitV = 0.2f;
	}

	protected void drawFrame()
	{
		float[] stm = new float[16];
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		// Takes the newest camera frame into the texture before drawing.
		surface.updateTexImage();
		surface.getTransformMatrix(stm);
		computeFillRatio();
		curOverlay.setSX(sX);
		curOverlay.setSY(sY);
		curOverlay.setFH(fH);
		curOverlay.setFW(fW);
		((BlenderOverlay) curOverlay).setDeltaH(splitV * 30f / surWidth);
		((BlenderOverlay) curOverlay).setDeltaV(splitV * 30f / surHeight);
		curOverlay.draw();
	}

	public void onSurfaceCreated(GL10 unused, EGLConfig config)
	{
		// Assigned before super.onSurfaceCreated, so curOverlay is already set when the superclass
		// setup runs.
		curOverlay = new BlenderOverlay();
		super.onSurfaceCreated(unused, config);
	}
}
