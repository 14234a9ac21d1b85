/*
 * Adapts the core collage-S camera helper with settings (mode 2) and gallery-with-file hooks, and
 * it also takes over the gallery button. The constructor makes the button visible once the
 * superclass is built. A click on it opens GalleryActivity with no file extra, while every other
 * button ID goes to the superclass handler.
 */
package com.fenrotia.photo.editor.mirrorphoto.photolib.helper;

import android.content.Intent;
import android.view.View;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.CameraBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.CameraSettingsActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.GalleryActivity;

import java.io.File;

public class CameraCollageSHelper extends com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.CameraCollageSHelper {

    public CameraCollageSHelper(CameraBaseActivity activity) {
        super(activity);
        // The camera layout hides the gallery button; this helper is the one that handles it.
        activity.findViewById(R.id.btn_gallery).setVisibility(View.VISIBLE);
    }

    @Override
    protected void goCameraSettings() {
        Intent intent = new Intent(activity, CameraSettingsActivity.class);
        // Same settings mode value as CameraCollageHelper.
        intent.putExtra("INTENT_CAMERA_SETTINGS", 2);
        activity.startActivity(intent);
    }

    @Override
    protected void goGallery(File outputFile) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra("INTENT_FILE", outputFile);
        activity.startActivity(intent);
    }

    @Override
    public void onBtnClick(int btnID) {
        // Unlike goGallery, this path puts no "INTENT_FILE" extra, so the gallery opens without an
        // output file.
        if (btnID == R.id.btn_gallery) {
            Intent intent = new Intent(activity, GalleryActivity.class);
            activity.startActivity(intent);
        } else {
            // Every other button keeps the base behaviour only through this call; without it those
            // buttons would do nothing.
            super.onBtnClick(btnID);
        }
    }
}
