package com.fenrotia.photo.editor.mirrorphoto.corephoto;

import android.app.Application;

/**
 * Application base of photolib.CorePhotoApp; the manifest's application is grid.CollegeApplication.
 */
public class CorePhotoApp extends Application {
}
