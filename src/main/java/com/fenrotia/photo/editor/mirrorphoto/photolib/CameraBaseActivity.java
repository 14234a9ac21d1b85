/*
 * Adapts the core camera screen to this app. createHelper installs a CameraBaseHelper, initAdv
 * starts ads through Utils.initAds with null as the second argument, and onDestroy only calls the
 * base.
 */
package com.fenrotia.photo.editor.mirrorphoto.photolib;

import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.photolib.helper.CameraBaseHelper;

public class CameraBaseActivity extends com.fenrotia.photo.editor.mirrorphoto.corephoto.CameraBaseActivity {

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void createHelper() {
        helper = new CameraBaseHelper(this);
    }

    @Override
    protected void initAdv() {
        Utils.initAds(this,null);
    }
}
