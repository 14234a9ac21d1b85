/*
 * Wraps an image texture as an overlay with translate, rotate and scale all switched off, so the
 * user cannot move, turn or resize it.
 */
package com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.overlay;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.OpenGLOverlay;

public class MirrorOverlay extends OpenGLOverlay{
	public MirrorOverlay(String imagePath, int width, int height, int textureId) {
		super(imagePath, 0, width, height, textureId, 1);
		enableTranslate = false;
		enableRotate = false;
		enableScale = false;
	}
}
