/*
 * Holds seven colour adjustments (brightness, contrast, saturation, vignette and red, green and
 * blue shift) on the view, and pushes them to the current AdjustOverlay on demand. addOverlays
 * queues work on the GL thread that turns image files into AdjustOverlays and selects the first
 * one. The setters only store values. updateOverlay sends all seven values at once and asks for a
 * redraw, so it relies on addOverlays' task having set curOverlay.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface;

import android.content.Context;

import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.AdjustOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.OpenGLOverlay;

import java.io.File;

public class AdjustBaseGLSV
		extends EditorBaseGLSV
{
	private static final String TAG = "AdjustBaseGLSV";
	/**
	 * Sent to the overlay only by updateOverlay; the setters below only store it.
	 */
	private float blueShift;
	private float brightness;
	private float contrast;
	private float greenShift;
	private float redShift;
	private float saturation;
	private float vignette;

	public AdjustBaseGLSV(Context appContext, GLSVListener listener)
	{
		super(appContext, listener);
		resetParams();
	}

	public void addOverlays(File[] files)
	{
		// Runs on the GL thread. Each file becomes an AdjustOverlay whose index is its position in
		// overlays. A null or empty array does nothing.
		queueEvent(new Runnable()
		{

			public void run()
			{
				if(files != null && files.length > 0)
				{
					for(int i = 0; i < files.length; i++)
					{
						// overlays.size() is read before the add, so each new overlay's index is
						// its list position, starting at 0 for an empty list.
						AdjustOverlay ao = new AdjustOverlay(files[i].getAbsolutePath(), (int) surWidth, (int) surHeight, overlays.size());
						overlays.add(ao);
					}
					// Always selects the first overlay in the list, even if an earlier call added
					// it.
					curOverlay = (OpenGLOverlay) overlays.get(0);
				}
			}
		});
	}

	public float getBlueShift()
	{
		return blueShift;
	}

	public float getBrightness()
	{
		return brightness;
	}

	public float getContrast()
	{
		return contrast;
	}

	public float getGreenShift()
	{
		return greenShift;
	}

	public float getRedShift()
	{
		return redShift;
	}

	public float getSaturation()
	{
		return saturation;
	}

	public float getVignette()
	{
		return vignette;
	}

	public boolean isSquare()
	{
		return false;
	}

	/**
	 * Logs the old values first, so the constructor call logs all zeros. Then it sets 1 for
	 * brightness, contrast and saturation and 0 for vignette and the three shifts.
	 */
	public void resetParams()
	{
		Utils.printLog(TAG, " Adjust Parameters1: contrast:" + contrast + " brightness:" + brightness + " saturation:" + saturation + " vignette:" + vignette);
		Utils.printLog(TAG, " Adjust Parameters2: redshift:" + redShift + " greenshift:" + greenShift + " blueshift:" + blueShift);
		brightness = 1f;
		contrast = 1f;
		saturation = 1f;
		vignette = 0f;
		redShift = 0.00f;
		greenShift = 0.00f;
		blueShift = 0.00f;
	}

	/**
	 * Stores the value only; nothing changes on screen until updateOverlay.
	 */
	public void setBlueShift(float shift)
	{
		blueShift = shift;
	}

	public void setBrightness(float brightness)
	{
		this.brightness = brightness;
	}

	public void setContrast(float contrast)
	{
		this.contrast = contrast;
	}

	public void setGreenShift(float shift)
	{
		greenShift = shift;
	}

	public void setRedShift(float shift)
	{
		redShift = shift;
	}

	public void setSaturation(float saturation)
	{
		this.saturation = saturation;
	}

	public void setVignette(float size)
	{
		vignette = size;
	}

	/**
	 * Casts curOverlay to AdjustOverlay, so it needs the overlay that addOverlays' queued task
	 * sets. requestRender then redraws with all seven values.
	 */
	public void updateOverlay()
	{
		((AdjustOverlay) curOverlay).setParams(brightness, contrast, saturation, vignette, redShift, greenShift, blueShift);
		requestRender();
	}
}
