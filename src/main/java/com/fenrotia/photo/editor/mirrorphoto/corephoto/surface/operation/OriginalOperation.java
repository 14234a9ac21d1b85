/*
 * Operation that leaves the image unchanged. Only the thumbnail path and the display name carry
 * data. Every shader, texture, category, bitmap and full-path getter returns null, and the start
 * texture id is 0.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation;

import android.graphics.Bitmap;

public class OriginalOperation implements IOperation {
    private String thumbPath;
    private String name;

    /**
     * The single-argument form fixes the display name to "Original".
     */
    public OriginalOperation(String thumbPath) {
        this(thumbPath, "Original");
    }

    public OriginalOperation(String thumbPath, String name) {
        this.thumbPath = thumbPath;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getCategoryName() {
        return null;
    }

    @Override
    public String getCategoryImageUrl() {
        return null;
    }

    @Override
    public String getThumbPath() {
        return thumbPath;
    }

    @Override
    public String getShaderHeader() {
        // Returns null rather than an empty string, so a caller that concatenates it into shader
        // source would get the text "null".
        return null;
    }

    @Override
    public String getShaderContent() {
        return null;
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }

    @Override
    public int getStartTextId() {
        return 0;
    }

    @Override
    public Bitmap getThumb() {
        return null;
    }

    @Override
    public String getFullPath() {
        return null;
    }
}
