/*
 * Uses the core camera settings screen, changed only so that it starts ads through Utils.initAds.
 */
package com.fenrotia.photo.editor.mirrorphoto.photolib;

import com.fenrotia.photo.editor.effect.utils.Utils;

public class CameraSettingsActivity extends com.fenrotia.photo.editor.mirrorphoto.corephoto.CameraSettingsActivity {

    @Override
    protected void initAdv() {
        Utils.initAds(this,null);
    }
}
