/*
 * A collage cell like PartOverlay that loads its own picture, either from a file at half the
 * display size or from an asset, depending on imgSrc. The load path decodes the bitmap, records
 * its size, uploads it to the unit given by textureId and recycles it. It then runs the ratio and
 * position setup.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.collage;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.AppUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.OpenGLOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.util.OpenGLUtils;

public class PartSOverlay extends OpenGLOverlay
{
	private int curIndex;
	private int bgColor= Color.GRAY;


	public PartSOverlay(String imagePath, int displayWidth, int displayHeight, int textureId)
	{
		super(imagePath, 0, displayWidth, displayHeight, textureId, 1);
		enableRotate=false;
	}

	public int getBgColor()
	{
		return bgColor;
	}

	public boolean imageAttached()
	{
		return imagePath!=null;
	}

	public void setBgColor(int bgColor)
	{
		this.bgColor = bgColor;
	}

	public int getCurIndex()
	{
		return curIndex;
	}

	public void setCurIndex(int curIndex)
	{
		this.curIndex = curIndex;
	}
	@Override
	public void load()
	{
		Bitmap bitmap = null;
		// A null or empty path skips decoding, but ratio and position are still recomputed with
		// the current size.
		if (imagePath != null && !"".equals(imagePath))
		{
			// 0: image file, 1: asset
			if (imgSrc == 0)
			{
				// The cast binds before the division, so a width of 1081.0 becomes 1081 and then
				// 540.
				bitmap = AppUtils.readFileBitmap(imagePath, (int) displayWidth / 2, (int) displayHeight / 2);
			}
			else if (imgSrc == 1)
			{
				bitmap = AppUtils.getInstantce().readAssetBitmap(imagePath);
			}
			if (bitmap != null)
			{
				// The size is taken from the decoded bitmap.
				imageWidth = bitmap.getWidth();
				imageHeight = bitmap.getHeight();
				// textureId is a unit index, so a value of 2 selects GL_TEXTURE2.
				OpenGLUtils.loadTexture(textureId + GLES20.GL_TEXTURE0, bitmap);
				bitmap.recycle();
			}
		}
		
		computeRatio();
		initPos();
	}
}
