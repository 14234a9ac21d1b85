/*
 * Core multi-photo picker with initAdv left empty, so it sets up no ads.
 */
package com.fenrotia.photo.editor.mirrorphoto.photolib;

public class MultiPhotoPickerActivity extends com.fenrotia.photo.editor.mirrorphoto.corephoto.MultiPhotoPickerActivity {
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initAdv() {
    }
}
