/*
 * Application class that adds nothing to the core app's onCreate.
 */
package com.fenrotia.photo.editor.mirrorphoto.photolib;

public class CorePhotoApp extends com.fenrotia.photo.editor.mirrorphoto.corephoto.CorePhotoApp {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
