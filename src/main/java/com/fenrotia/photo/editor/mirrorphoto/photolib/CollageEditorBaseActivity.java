/*
 * Adapts the core collage editor. createHelper installs the collage package's
 * CollageEditorBaseHelper, initAdv starts ads through Utils.initAds with a null second argument,
 * and onDestroy only calls the base.
 */
package com.fenrotia.photo.editor.mirrorphoto.photolib;

import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.photolib.helper.collage.CollageEditorBaseHelper;

public class CollageEditorBaseActivity extends com.fenrotia.photo.editor.mirrorphoto.corephoto.CollageEditorBaseActivity {

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void createHelper() {
        helper = new CollageEditorBaseHelper(this);
    }

    @Override
    protected void initAdv() {
        Utils.initAds(this,null);
    }
}
