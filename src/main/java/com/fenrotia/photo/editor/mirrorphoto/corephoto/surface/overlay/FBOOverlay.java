package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay;

/**
 * An overlay drawn into a framebuffer. It is drawn upside down, so the framebuffer texture holds
 * the picture top row first, like a loaded bitmap, and shows upright when drawn to the screen.
 */
public class FBOOverlay extends OpenGLOverlay {
    public FBOOverlay(String imagePath, int imgSrc, int displayWidth, int displayHeight, int textureId, int mode) {
        super(imagePath, imgSrc, displayWidth, displayHeight, textureId, mode);
        flipY = true;
    }
}
