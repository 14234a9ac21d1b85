/*
 * Holds the placement of an image for every overlay subclass and the math that keeps it
 * consistent. scaleToDisplay rescales imageWidth and imageHeight to on-screen pixels at scale 1
 * and derives widthRatio and heightRatio from them, so the image size must be known before
 * computeRatio has any effect. setPos applies touch gestures within the enable flags, and
 * containsPoint tests a px point in the same top-down, centre-origin frame.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.controller.MultiTouchController;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;

/**
 * Placement of one image on a display: centre in px from the display centre (y down), scale, angle
 * in radians, and the quad's half size at scale 1 as a fraction of the display (widthRatio,
 * heightRatio).
 */
public abstract class Overlay {
    protected float centerX;
    protected float centerY;
    protected float scaleX = 1;
    protected float scaleY = 1;
    protected float angle;
    /**
     * 1 means the quad spans the full display on that axis; these defaults stay until an image
     * size is known.
     */
    protected float widthRatio = 1;
    protected float heightRatio = 1;
    /**
     * After scaleToDisplay these hold the displayed size in px at scale 1, not the source size.
     */
    protected float imageWidth;
    protected float imageHeight;
    protected float displayWidth;
    protected float displayHeight;
    protected boolean enableTranslate = true;
    protected boolean enableRotate = true;
    protected boolean enableScale = true;
    protected String imagePath;
    /**
     * 0: image file, 1: asset.
     */
    protected int imgSrc;
    protected boolean firstLoad = true;

    public abstract void draw();

    public abstract void load();

    public abstract void unload();

    public void updateWH(int w, int h) {
        displayWidth = w;
        displayHeight = h;
        // Without an image size there is nothing to rescale yet.
        if (imageWidth > 0 && imageHeight > 0) {
            computeRatio();
        }
    }

    /**
     * Fits the image inside the display. Overlays that can be neither moved, rotated nor scaled
     * keep covering the whole display.
     */
    protected void computeRatio() {
        if (enableTranslate || enableRotate || enableScale) {
            scaleToDisplay(false);
        }
    }

    void scaleToDisplay(boolean cover) {
        // Zero sizes would divide by zero, so the ratios are left as they are.
        if (imageWidth <= 0 || imageHeight <= 0 || displayWidth <= 0 || displayHeight <= 0) {
            return;
        }
        float fitW = displayWidth / imageWidth;
        float fitH = displayHeight / imageHeight;
        // Fit takes the smaller factor, cover the larger. Example: a 400x200 image on 200x200 fits
        // at 0.5 to 200x100, ratios 1 and 0.5, while cover uses 1, giving ratios 2 and 1.
        // Rescaling an already scaled size works because the aspect is kept: moving to 400x400,
        // fit gives 400x200 and the same ratios.
        float r = cover ? Math.max(fitW, fitH) : Math.min(fitW, fitH);
        imageWidth *= r;
        imageHeight *= r;
        widthRatio = imageWidth / displayWidth;
        heightRatio = imageHeight / displayHeight;
    }

    protected void computeOriginalRatio() {
        // Resets only the transform; widthRatio and heightRatio are untouched.
        centerX = centerY = angle = 0;
        scaleX = scaleY = 1;
    }

    /**
     * Places the overlay at its starting position the first time only.
     */
    protected void initPos() {
        if (firstLoad) {
            computeOriginalRatio();
            firstLoad = false;
        }
    }

    public boolean containsPoint(float x, float y) {
        // Rotates the point by -angle into the overlay's own axes, undoing the turn fillVertices
        // applies in the same px frame, then compares with the half size in px. Example: angle 0,
        // widthRatio 0.5 and scaleX 1 on a 400 px display give a half width of 100, so dx 120
        // misses.
        float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
        float dx = x - centerX, dy = y - centerY;
        return Math.abs(dx * c + dy * s) <= widthRatio * scaleX * displayWidth / 2
                && Math.abs(dy * c - dx * s) <= heightRatio * scaleY * displayHeight / 2;
    }

    /**
     * Applies a drag, pinch or rotation; a centre outside the display is refused so the overlay
     * stays reachable.
     */
    public boolean setPos(MultiTouchController.PositionAndScale pos, int uiMode, int numTouchPoints) {
        // With translate disabled the current centre is kept, so only scale and angle change.
        float x = enableTranslate ? pos.getXOff() : centerX;
        float y = enableTranslate ? pos.getYOff() : centerY;
        // A refused move also drops the scale and angle of this step and returns false.
        if (Math.abs(x) > displayWidth / 2 || Math.abs(y) > displayHeight / 2) {
            return false;
        }
        centerX = x;
        centerY = y;
        if (enableScale) {
            boolean anisotropic = (uiMode & EditorBaseGLSV.UI_MODE_ANISOTROPIC_SCALE) != 0;
            // Without the anisotropic mode both axes take the single pinch scale.
            scaleX = anisotropic ? pos.getScaleX() : pos.getScale();
            scaleY = anisotropic ? pos.getScaleY() : pos.getScale();
        }
        // Rotation needs both the flag and the rotate UI mode.
        if (enableRotate && (uiMode & EditorBaseGLSV.UI_MODE_ROTATE) != 0) {
            angle = pos.getAngle();
        }
        return true;
    }

    public float getCenterX() {
        return centerX;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public float getWidthRatio() {
        return widthRatio;
    }

    public void setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
    }

    public float getHeightRatio() {
        return heightRatio;
    }

    public void setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
    }

    public float getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(float imageWidth) {
        this.imageWidth = imageWidth;
    }

    public float getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(float imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setDisplayWidth(float displayWidth) {
        this.displayWidth = displayWidth;
    }

    public void setDisplayHeight(float displayHeight) {
        this.displayHeight = displayHeight;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
