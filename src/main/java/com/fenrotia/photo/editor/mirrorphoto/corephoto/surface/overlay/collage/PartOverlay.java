/*
 * A collage cell holding one photo that is scaled to cover the display area. computeRatio picks
 * the axis to fit so that the image fills the area with 10 extra units on that side, then
 * overwrites imageWidth and imageHeight with the scaled size. The index and background colour are
 * plain stored values.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.collage;

import android.graphics.Color;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.OpenGLOverlay;

public class PartOverlay extends OpenGLOverlay
{

	private int curIndex;
	private int bgColor= Color.GRAY;

	public PartOverlay(String imagePath, int displayWidth, int displayHeight, int textureId)
	{
		super(imagePath, displayWidth, displayHeight, textureId);
		enableRotate=false;
	}

	public void resetPos()
	{
		// The flag is raised before initPos runs, so that call sees it set.
		firstLoad= true;
		super.initPos();
	}

	@Override
	public String getImagePath()
	{
		return imagePath;
	}

	@Override
	public void setImagePath(String imagePath)
	{
		this.imagePath = imagePath;
	}

	@Override
	public void computeRatio()
	{
		// Only the aspect ratio of imageWidth and imageHeight is read, so calling this again on
		// the already scaled size gives the same result.
		float scaledWidth, scaledHeight;
		// For a 1000x2000 area and a 1000x1000 image, 2 >= 1, so the height becomes 2010 and the
		// width 2010, which covers the area.
		if (displayHeight >= displayWidth)
		{
			if ((displayHeight / displayWidth) >= (imageHeight / imageWidth))
			{
				scaledHeight= displayHeight+10;
				scaledWidth = scaledHeight * imageWidth / imageHeight;
			}
			else
			{
				scaledWidth= displayWidth+10;
				scaledHeight = scaledWidth * imageHeight / imageWidth;
			}
		}
		else
		{
			if ((displayWidth / displayHeight) >= (imageWidth / imageHeight))
			{
				scaledWidth= displayWidth+10;
				scaledHeight = scaledWidth * imageHeight / imageWidth;
			}
			else
			{
				scaledHeight= displayHeight+10;
				scaledWidth = scaledHeight * imageWidth / imageHeight;
			}
		}

		// A ratio above 1 means the image overhangs the area; for example, 2010/1000 gives 2.01.
		widthRatio = scaledWidth / displayWidth;
		heightRatio = scaledHeight / displayHeight;

		// the scaled size becomes the image size
		imageWidth = scaledWidth;
		imageHeight = scaledHeight;
	}

	public int getBgColor()
	{
		return bgColor;
	}

	public boolean imageAttached()
	{
		// An empty path still counts as attached; only null does not.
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
}
