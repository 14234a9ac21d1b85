/*
 * Adapts the core CameraCollageSActivity. createHelper installs a CameraCollageSHelper, initAdv
 * starts ads through Utils.initAds with null as the second argument, and onDestroy only calls the
 * base.
 */
package com.fenrotia.photo.editor.mirrorphoto.photolib;

import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.photolib.helper.CameraCollageSHelper;

public class CameraCollageSActivity extends com.fenrotia.photo.editor.mirrorphoto.corephoto.CameraCollageSActivity {

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void createHelper() {
        helper = new CameraCollageSHelper(this);
    }

    @Override
    protected void initAdv() {
        Utils.initAds(this,null);
    }
}
