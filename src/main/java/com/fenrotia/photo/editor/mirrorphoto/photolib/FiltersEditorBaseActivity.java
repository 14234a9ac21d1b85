/*
 * Wires the core filters editor to FiltersEditorHelper. initAdv is left empty, so this screen sets
 * up no ads, and onDestroy only calls the base.
 */
package com.fenrotia.photo.editor.mirrorphoto.photolib;

import com.fenrotia.photo.editor.mirrorphoto.photolib.helper.FiltersEditorHelper;

public class FiltersEditorBaseActivity extends com.fenrotia.photo.editor.mirrorphoto.corephoto.FiltersEditorBaseActivity {

    @Override
    protected void initAdv() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void createHelper() {
        helper = new FiltersEditorHelper(this);
    }
}
