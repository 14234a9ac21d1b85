/*
 * Uses the core gallery screen, changed so that opening a photo starts PhotoActivity. It passes
 * the photo's position as INTENT_POSITION and whether the edited version is shown as
 * INTENT_IS_AFTER_EDIT.
 */
package com.fenrotia.photo.editor.mirrorphoto.photolib;

import android.content.Intent;

public class GalleryActivity extends com.fenrotia.photo.editor.mirrorphoto.corephoto.GalleryActivity {
    private static final String TAG = "GalleryActivity";

    @Override
    protected void goPhotoActivity(int pos, boolean isDisplayEdited) {
        Intent intent = new Intent(this, PhotoActivity.class);
        intent.putExtra("INTENT_POSITION", pos);
        intent.putExtra("INTENT_IS_AFTER_EDIT", isDisplayEdited);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
