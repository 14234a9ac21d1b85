/*
 * Holds the icon name of one grid cell, which is fixed once the object is built.
 */
package com.fenrotia.photo.editor.grid;

public class GridViewItem {
	public final String icon;

	public GridViewItem(String icon) {
		this.icon = icon;
	}
}
