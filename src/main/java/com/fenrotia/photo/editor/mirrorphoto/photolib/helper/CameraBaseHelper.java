/*
 * Adapts the core camera helper to this module by naming the menu background color and by sending
 * a captured output file on to GalleryActivity. The file travels as the "INTENT_FILE" extra, so
 * the gallery screen has to read that same key.
 */
package com.fenrotia.photo.editor.mirrorphoto.photolib.helper;

import android.content.Intent;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.CameraBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.GalleryActivity;

import java.io.File;

public class CameraBaseHelper extends com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.CameraBaseHelper {

    public CameraBaseHelper(CameraBaseActivity activity) {
        super(activity);
    }

    @Override
    protected int getMenuBgColor() {
        // This is a color resource ID, not a resolved ARGB value, so whoever uses it must look it
        // up through resources.
        return R.color.collage_camera_color;

    }

    @Override
    protected void goGallery(File outputFile) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra("INTENT_FILE", outputFile);
        activity.startActivity(intent);
    }
}
