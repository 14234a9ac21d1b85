/*
 * Holds the state shared by the mirror layouts here. Each subclass fixes its grid rows and cols
 * and a thumbnail base name in its constructor and builds its own shader body. This class stores
 * the index, the camera-mode flag and the halfEffect flag that those shader strings branch on, and
 * returns null or 0 from the remaining IOperation getters.
 */
package com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

import android.graphics.Bitmap;

public abstract class AbstractMirror implements IMirror {
    protected int index;
    protected boolean isCamera;
    protected boolean halfEffect;
    protected String thumbFileName;
    protected int rows;
    protected int cols;

    public AbstractMirror(int rows, int cols) {
        this.rows = rows;
        this.cols = cols;
    }

    @Override
    public void setIsCamera(boolean isCamera) {
        this.isCamera = isCamera;
    }

    public void setHalfEffect(boolean halfEffect) {
        this.halfEffect = halfEffect;
    }


    @Override
    public void setIndex(int index) {
        this.index = index;
    }


    @Override
    public String getThumbPath() {
        // Thumbnail base name plus ".jpg" under THUMB_PATH, for example
        // thumbs/mirrors/lrmirror.jpg.
        return THUMB_PATH + thumbFileName + ".jpg";
    }



    @Override
    public String getName() {
        // The name comes from the index alone, so index 3 gives M-3.
        return "M-" + index;
    }

    @Override
    public Bitmap getThumb() {
        return null;
    }

    @Override
    public String getShaderHeader() {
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

    public int getRows() {
        return rows;
    }

    @Override
    public int getCols() {
        return cols;
    }
}
