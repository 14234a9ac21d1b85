package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay;

import android.graphics.Bitmap;

/**
 * The photo behind a curve collage; it covers the whole surface and the stencil clips it to the
 * parts. load(Bitmap) takes the filtered composite back in.
 */
public class FiltersOverlay extends OpenGLOverlay {
    public FiltersOverlay(String imagePath, int displayWidth, int displayHeight, int textureId) {
        super(imagePath, displayWidth, displayHeight, textureId);
    }

    @Override
    protected void computeRatio() {
        scaleToDisplay(true);
    }

    public void load(Bitmap bitmap) {
        setImage(bitmap);
        computeRatio();
        initPos();
    }
}
