/*
 * Holds one aspect-ratio choice: a thumbnail under thumbs/resolutions/ and a width-to-height
 * ratio. All other operation getters return null or 0.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.resolution;

import android.graphics.Bitmap;

/**
 * 分辨率操作类
 */
public class Resolution implements IResolution {
	/**
	 * Width over height, so a 16:9 choice is about 1.78 and a square is 1.0.
	 */
	private float whRatio;//宽高比
	private String thumbName;

	public Resolution(String thumbName, float whRatio) {
		this.whRatio = whRatio;
		this.thumbName = thumbName;
	}

	@Override
	public float getWHRatio() {
		return whRatio;
	}

	public String getThumbPath() {
		// thumbName must include its file extension.
		return THUMB_PATH + thumbName;
	}

	public String getFullPath() {
		return null;
	}

	public Bitmap getThumb() {
		return null;
	}

	public String getCategoryImageUrl() {
		return null;
	}

	public String getCategoryName() {
		return null;
	}

	public String getName() {
		return null;
	}

	public String getShaderContent() {
		return null;
	}

	public String getShaderHeader() {
		return null;
	}

	public String[] getTexturePaths() {
		return null;
	}

	public int getStartTextId() {
		return 0;
	}
}
