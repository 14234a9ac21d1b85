/*
 * Adapts the core blender camera to this app. createHelper installs a CameraBlenderHelper, initAdv
 * starts ads through Utils.initAds with null as the second argument, and onDestroy only calls the
 * base.
 */
package com.fenrotia.photo.editor.mirrorphoto.photolib;

import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.photolib.helper.CameraBlenderHelper;

public class CameraBlenderActivity extends com.fenrotia.photo.editor.mirrorphoto.corephoto.CameraBlenderActivity {

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void createHelper() {
        helper = new CameraBlenderHelper(this);
    }

    @Override
    protected void initAdv() {
        Utils.initAds(this,null);
    }
}
