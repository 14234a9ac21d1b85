/*
 * Describes one image operation: its name and thumbnail, its GLSL header and body snippets,
 * texture asset paths with a starting texture id, and category data.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation;

import android.graphics.Bitmap;

public interface IOperation {
    String THUMB_PATH = "thumbs/";
    String TEXTURE_PATH = "textures/";

    String getName();

    String getThumbPath();

    Bitmap getThumb();

    String getShaderHeader();

    String getShaderContent();

    String[] getTexturePaths();

    int getStartTextId();

    String getCategoryName();

    String getCategoryImageUrl();

    String getFullPath();
}
