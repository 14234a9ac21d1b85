/*
 * Binds the core collage camera helper to this module's screens. The settings hook opens
 * CameraSettingsActivity with mode value 2, and the gallery hook opens GalleryActivity carrying
 * the output file under "INTENT_FILE".
 */
package com.fenrotia.photo.editor.mirrorphoto.photolib.helper;

import android.content.Intent;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.CameraBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.CameraSettingsActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.GalleryActivity;

import java.io.File;

public class CameraCollageHelper extends com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.CameraCollageHelper{

    public CameraCollageHelper(CameraBaseActivity activity) {
        super(activity);
    }

    @Override
    protected void goCameraSettings() {
        Intent intent = new Intent(activity, CameraSettingsActivity.class);
        // Value 2 marks collage settings, and CameraCollageSHelper sends the same value; the
        // blender and shape helpers send 1.
        intent.putExtra("INTENT_CAMERA_SETTINGS", 2);
        activity.startActivity(intent);
    }

    @Override
    protected void goGallery(File outputFile) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        // The receiver gets the file only through this key, so renaming it here alone would leave
        // the gallery without a file.
        intent.putExtra("INTENT_FILE", outputFile);
        activity.startActivity(intent);
    }

}
