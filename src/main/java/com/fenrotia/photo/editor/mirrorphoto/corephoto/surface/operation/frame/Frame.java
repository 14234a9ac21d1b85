/*
 * Overlays a frame chosen by index: the index names the thumbnail, the texture and the display
 * name, and the shader code blends that texture over the photo.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.frame;

import android.graphics.Bitmap;

public class Frame implements IFrame {
	private String index;

	public Frame(String index) {
		this.index = index;
	}

	public String getFullPath() {
		return null;
	}

	public String getCategoryImageUrl() {
		return null;
	}

	public String getCategoryName() {
		return null;
	}

	public String getName() {
		return "F-" + index;
	}

	public String getThumbPath() {
		return THUMB_PATH + index + ".png";
	}

	public String getShaderContent() {
		// The frame's alpha is the mix weight, so alpha 0 keeps the photo pixel, 1 shows the frame
		// and 0.5 averages the two.
		return " vec3 frame= texture2D(inputImageTexture1, textureCoordinate).rgb;\n" +
				" float frameAlpha= texture2D(inputImageTexture1, textureCoordinate).a;\n" +
				" texel= mix(texel, frame, frameAlpha);\r\n";
	}

	public String getShaderHeader() {
		return null;
	}

	public String[] getTexturePaths() {
		return new String[]{TEXTURE_PATH + index + ".png"};
	}

	public int getStartTextId() {
		// Matches inputImageTexture1, which getShaderContent samples.
		return 1;
	}

	public Bitmap getThumb() {
		return null;
	}
}
