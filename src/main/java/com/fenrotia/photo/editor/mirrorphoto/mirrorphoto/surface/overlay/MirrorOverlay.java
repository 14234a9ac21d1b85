package com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.overlay;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.OpenGLOverlay;

public class MirrorOverlay extends OpenGLOverlay{
	public MirrorOverlay(String typeName, int width, int height, int value) {
		super(typeName, 0, width, height, value, 1);
		// Mirror overlays stay fixed in place: the user cannot move, rotate or resize them.
		enableTranslate = false;
		enableRotate = false;
		enableScale = false;
	}
}
