/*
 * Binds the core blender camera helper to this module's screens. The settings hook opens
 * CameraSettingsActivity with mode value 1, and the gallery hook opens GalleryActivity carrying
 * the output file. Both start the new screen from the inherited activity reference.
 */
package com.fenrotia.photo.editor.mirrorphoto.photolib.helper;

import android.content.Intent;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.CameraBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.CameraSettingsActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.GalleryActivity;

import java.io.File;

public class CameraBlenderHelper extends com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.CameraBlenderHelper {

    public CameraBlenderHelper(CameraBaseActivity activity) {
        super(activity);
    }

    @Override
    protected void goCameraSettings() {
        Intent intent = new Intent(activity, CameraSettingsActivity.class);
        // Value 1 is shared with CameraShapeHelper, while both collage camera helpers pass 2 under
        // the same key.
        intent.putExtra("INTENT_CAMERA_SETTINGS", 1);
        activity.startActivity(intent);
    }

    @Override
    protected void goGallery(File outputFile) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        // File implements Serializable, so it is stored as a Serializable extra, and the receiver
        // must use the "INTENT_FILE" key.
        intent.putExtra("INTENT_FILE", outputFile);
        activity.startActivity(intent);
    }

}
