/*
 * A photo piece on the framebuffer overlay base that loads its bitmap at half the display size and
 * gets a scattered placement: one third of the display width, a small random tilt and a random
 * centre. load decodes the image, uploads it to the texture unit, recycles the bitmap, and then
 * computes ratios and position.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.collage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.AppUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.FBOOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.util.OpenGLUtils;

public class PartFOverlay extends FBOOverlay
{
	/**
	 * Guards the random placement so that later calls keep the first values.
	 */
	private boolean isComputed;
	
	public PartFOverlay(String imagePath, int displayWidth, int displayHeight, int textureId)
	{
		super(imagePath, 0, displayWidth, displayHeight, textureId, 2);
	}
	
	@Override
	protected void computeOriginalRatio()
	{
		if (!isComputed)
		{
			widthRatio = imageWidth / displayWidth;
			heightRatio = imageHeight / displayWidth;
			
			// Scales the width to one third of the display; for example, a display of 1080 and an
			// image of 540 give scale 0.667.
			scaleX = scaleY = displayWidth / 3f / imageWidth;
			// The tilt falls in [-0.125, 0.125).
			angle = (float) (Math.random() * 0.25 - 0.125);
			// The centre stays within 80% of the half-size on each axis; a display width of 1000
			// gives x from -400 to 400.
			centerX = (float) ((Math.random() * 1.6 - 0.8) * displayWidth / 2);
			centerY = (float) ((Math.random() * 1.6 - 0.8) * displayHeight / 2);
			isComputed = true;
		}
	}
	
	@Override
	public void load()
	{
		Bitmap bitmap = null;
		// A null or empty path skips decoding, and computeRatio then runs with the existing image
		// size.
		if (imagePath != null && !"".equals(imagePath))
		{
			// 0: image file, 1: asset
			if (imgSrc == 0)
			{
				bitmap = AppUtils.readFileBitmap(imagePath, (int) displayWidth / 2, (int) displayHeight / 2);
			}
			else if (imgSrc == 1)
			{
				bitmap = AppUtils.getInstantce().readAssetBitmap(imagePath);
			}
			if (bitmap != null)
			{
				imageWidth = bitmap.getWidth();
				imageHeight = bitmap.getHeight();
				OpenGLUtils.loadTexture(textureId + GLES20.GL_TEXTURE0, bitmap);
				bitmap.recycle();
			}
		}
		
		computeRatio();
		initPos();
	}
}
