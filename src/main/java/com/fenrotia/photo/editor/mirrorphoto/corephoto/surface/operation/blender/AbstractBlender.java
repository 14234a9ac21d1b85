/*
 * Default blender with no shader code of its own. It stores the camera and half-effect flags that
 * subclasses read when they build their snippet. It returns an empty texture list and a default
 * blenders thumbnail, and leaves the name, shader, category and path getters null.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.blender;

import android.graphics.Bitmap;

public class AbstractBlender implements IBlender {
    /**
     * Set through setCamera. Most subclasses switch on it between a snippet centred at fixed
     * coordinates and one driven by splitV and blurV.
     */
    protected boolean isCamera;
    protected boolean halfEffect;


    @Override
    public String[] getTexturePaths() {
        return new String[0];
    }

    @Override
    public void setCamera(boolean camera) {
        isCamera = camera;
    }

    @Override
    public void setHalfEffect(boolean halfEffect) {
        this.halfEffect = halfEffect;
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
    public String getFullPath() {
        return null;
    }

    @Override
    public String getThumbPath() {
        return "thumbs/blenders/0.jpg";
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
        return 0;
    }

    @Override
    public Bitmap getThumb() {
        return null;
    }
}
