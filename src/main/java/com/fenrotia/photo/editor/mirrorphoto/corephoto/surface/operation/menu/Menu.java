/*
 * Describes one menu entry: display name, thumbnail path, category image address and command code.
 * The rendering getters return null or 0.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu;

import android.graphics.Bitmap;

/**
 * 菜单操作类，实现大部分接口
 */
public class Menu implements IMenu {
	private String name;
	private String thumbPath;
	private String categoryUrl;//菜单区域部分对应的分类图片地址
	private int cmd;

	/**
	 * The arguments are stored as given, and any nulls are passed back unchanged by the getters.
	 */
	public Menu(String name, String thumbPath, String categoryUrl, int cmd) {
		this.name = name;
		this.thumbPath = thumbPath;
		this.cmd = cmd;
		this.categoryUrl = categoryUrl;
	}

	@Override
	public int getCmd() {
		return cmd;
	}

	@Override
	public String getFullPath() {
		return null;
	}

	public String getCategoryImageUrl() {
		return categoryUrl;
	}

	public String getCategoryName() {
		return null;
	}

	public String getName() {
		return name;
	}

	public String getThumbPath() {
		// Returned as given, with no THUMB_PATH prefix from IMenu added.
		return thumbPath;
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

	public Bitmap getThumb() {
		return null;
	}
}
