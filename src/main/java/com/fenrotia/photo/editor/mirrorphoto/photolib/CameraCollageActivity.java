/*
 * Plugs CameraCollageHelper into the core collage camera. initAdv is left empty, so this screen
 * sets up no ads, and onDestroy only calls the base.
 */
package com.fenrotia.photo.editor.mirrorphoto.photolib;

import com.fenrotia.photo.editor.mirrorphoto.photolib.helper.CameraCollageHelper;

public class CameraCollageActivity extends com.fenrotia.photo.editor.mirrorphoto.corephoto.CameraCollageActivity {

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void createHelper() {
        helper = new CameraCollageHelper(this);
    }

    @Override
    protected void initAdv() {
    }
}
