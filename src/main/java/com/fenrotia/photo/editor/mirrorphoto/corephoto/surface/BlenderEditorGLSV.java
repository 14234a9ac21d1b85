/*
 * Blends two images in a single BlenderOverlay, controlled by a split value (starting at 0.5) and
 * a blur value (starting at 0.05). The overlay is created on surface creation. addOverlays gives
 * it the two image paths, and loadOverlays queues its sizing and loading on the GL thread and then
 * notifies the listener. Each frame pushes the current split and blur before drawing, so setBlurV
 * takes effect on the next render.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface;

import android.content.Context;
import android.opengl.GLES20;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.BlenderOverlay;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class BlenderEditorGLSV
		extends EditorBaseGLSV
{
	private float blurV;

	public BlenderEditorGLSV(Context appContext, GLSVListener listener)
	{
		super(appContext, listener);
		splitV = 0.5f;
		blurV = 0.05f;
		textTextureId = 9;
	}

	public void addOverlays(File[] files)
	{
		// Needs exactly two files and the overlay created in onSurfaceCreated; any other count is
		// ignored. It only sets the paths, and loading happens in loadOverlays.
		if(files != null && files.length == 2)
			((BlenderOverlay) curOverlay).setImagePaths(files[0].getAbsolutePath(), files[1].getAbsolutePath());
	}

	protected void drawFrame()
	{
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
		((BlenderOverlay) curOverlay).setSplitV(splitV);
		((BlenderOverlay) curOverlay).setBlurV(blurV);
		curOverlay.draw();
	}

	public float getBlurV()
	{
		return blurV;
	}

	protected void loadOverlays()
	{
		super.loadOverlays();
		// Queued after super.loadOverlays returns. On the GL thread it sizes the overlay to the
		// surface, loads it, then tells the listener.
		queueEvent(new Runnable()
		{
			public void run()
			{
				curOverlay.updateWH((int) surWidth, (int) surHeight);
				curOverlay.load();
				listener.onImagesLoaded();
			}
		});
	}

	public void onSurfaceCreated(GL10 unused, EGLConfig config)
	{
		// Built with the size known at this point; loadOverlays resizes it to the current surface
		// before loading.
		curOverlay = new BlenderOverlay((int) surWidth, (int) surHeight);
		super.onSurfaceCreated(unused, config);
	}

	public void setBlurV(float blurV)
	{
		this.blurV = blurV;
	}
}
