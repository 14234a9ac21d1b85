/*
 * Adapts the core shape camera to this app. createHelper installs a CameraShapeHelper, initAdv
 * starts ads through Utils.initAds with null as the second argument, and onDestroy only calls the
 * base.
 */
package com.fenrotia.photo.editor.mirrorphoto.photolib;

import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.photolib.helper.CameraShapeHelper;

public class CameraShapeActivity extends com.fenrotia.photo.editor.mirrorphoto.corephoto.CameraShapeActivity {

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void createHelper() {
        helper = new CameraShapeHelper(this);
    }

    @Override
    protected void initAdv() {
        Utils.initAds(this,null);
    }
}
