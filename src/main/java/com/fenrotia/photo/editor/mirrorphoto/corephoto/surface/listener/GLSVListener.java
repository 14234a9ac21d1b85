/*
 * Callback contract through which a GL surface view reports that an image is ready, that images
 * have loaded, that the surface was created or resized, and that an overlay was selected, moved or
 * removed.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.listener;

import android.graphics.Bitmap;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.Overlay;

public interface GLSVListener {
    void onImageReady(Bitmap bitmap);

    void onImagesLoaded();


    void onViewReady();


    void onSurfaceCreated();


    void onSurfaceChanged(int width, int height);


    void onOverlaySelect(Overlay overlay);

    void onOverlayMove(Overlay overlay);

    void onOverlayRemoved(Overlay overlay);
}
