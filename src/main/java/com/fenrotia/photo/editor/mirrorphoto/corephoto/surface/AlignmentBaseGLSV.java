/*
 * Shows one image overlay with a fixed model texture drawn on top of it, so the image can be lined
 * up against the model. addOverlays queues creation of the image overlays and then the model on
 * the GL thread. drawFrame renders only when exactly two overlays exist. While requestToCapture is
 * set, the model is left out of the frame, and captureImage reads the surface into a bitmap for
 * the listener and clears the flag. Every touch targets the image overlay.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.controller.MultiTouchController;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.OpenGLOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.Overlay;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class AlignmentBaseGLSV
		extends EditorBaseGLSV
{
	private static final String TAG = "AlignmentGLSV";
	/**
	 * Model texture, loaded with a different second argument than the image overlays.
	 */
	private String MODEL_FILE_NAME = "textures/shapes/model.png";

	public AlignmentBaseGLSV(Context appContext, GLSVListener listener)
	{
		super(appContext, listener);
	}

	public void addOverlays(File[] files)
	{
		queueEvent(new Runnable()
		{
			public void run()
			{
				// A null array adds nothing; an empty one still adds the model alone, which
				// drawFrame then skips because it needs two overlays.
				if(files != null)
				{
					for(int i = 0; i < files.length; i++)
					{
						OpenGLOverlay o = new OpenGLOverlay(files[i].getAbsolutePath(), 0, (int) surWidth, (int) surHeight, overlays.size(), 1);
						overlays.add(o);
					}
					// the model overlay is drawn on top of the images
					OpenGLOverlay model = new OpenGLOverlay(MODEL_FILE_NAME, 1, (int) surWidth, (int) surHeight, overlays.size(), 1);
					overlays.add(model);
				}
			}
		});
	}

	/**
	 * Does nothing unless a capture is pending. Otherwise it reads the whole surface into a
	 * bitmap, hands it to the listener and clears the flag, so each request yields one bitmap.
	 */
	public void captureImage()
	{
		if(requestToCapture)
		{
			Bitmap bmp = createBitmapFromGLSurface(0, 0, (int) surWidth, (int) surHeight);
			listener.onImageReady(bmp);
			requestToCapture = false;
		}
	}

	public void drawFrame()
	{
		// Draws only with exactly two overlays, one image plus the model; with more files nothing
		// is drawn.
		if(overlays.size() == 2)
		{
			GLES20.glClearColor(1f, 1f, 1f, 0f);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
			GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
			overlays.get(0).draw();
			// The model is skipped while a capture is pending, so a frame drawn then holds the
			// image without it.
			if(!requestToCapture)
				overlays.get(1).draw();
		}
	}

	/**
	 * Always returns the image overlay, wherever the touch lands.
	 */
	public Overlay getDraggableObjectAtPoint(MultiTouchController.PointInfo touchPoint)
	{
		return overlays.get(0);
	}

	public void onSurfaceCreated(GL10 g, EGLConfig config)
	{
		super.onSurfaceCreated(g, config);
		GLES20.glEnable(GLES20.GL_CULL_FACE);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		// Alpha blending lets transparent parts of the model show the image beneath it.
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		listener.onSurfaceCreated();
	}

	public void selectObject(Overlay curImageOverlay, MultiTouchController.PointInfo initialTouchPoint)
	{
	}
}
