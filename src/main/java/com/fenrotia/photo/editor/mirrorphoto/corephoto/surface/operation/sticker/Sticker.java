/*
 * Holds one sticker image reference. The url given to the constructor serves as both the thumbnail
 * path and the only texture path, and fullPath is returned as given. The class contributes no
 * shader code and reports texture id 0.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.sticker;

import android.graphics.Bitmap;

public class Sticker implements ISticker {

    private static final String TAG = "Sticker";
    private String path;
    private String fullPath;
    private String categoryNames;
    private String categoryImageUrl;
    private int index;

    /**
     * The argument order differs from the field names: url is stored as path.
     */
    public Sticker(String categoryName, String categoryImage, String url, String fullPath,int index) {
        this.categoryImageUrl = categoryImage;
        this.categoryNames = categoryName;
        this.path = url;
        this.index = index;
        this.fullPath = fullPath;
    }

    @Override
    public String getCategoryImageUrl() {
        return null;
    }

    @Override
    public String getCategoryName() {
        return null;
    }

    @Override
    public String[] getTexturePaths() {
        // A single-element array, because a sticker is drawn from one image.
        return new String[]{path};
    }

    @Override
    public String getThumbPath() {
        return path;
    }

    @Override
    public Bitmap getThumb() {
        return null;
    }

    @Override
    public String getFullPath() {
        return fullPath;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getShaderHeader() {
        return null;
    }

    @Override
    public String getShaderContent() {
        return null;
    }

    @Override
    public int getStartTextId() {
        // Zero, since getShaderContent supplies no snippet that refers to a texture unit.
        return 0;
    }
}
