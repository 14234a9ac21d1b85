/*
 * Adapts the core photo editor helper so that its gallery hook opens this module's
 * GalleryActivity. The inherited outputFile goes along under "INTENT_FILE", holding whatever value
 * the superclass has set when the hook runs.
 */
package com.fenrotia.photo.editor.mirrorphoto.photolib.helper;

import android.content.Intent;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import com.fenrotia.photo.editor.mirrorphoto.photolib.GalleryActivity;

public class PhotoEditorBaseHelper extends com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.PhotoEditorBaseHelper {

    public PhotoEditorBaseHelper(EditorBaseActivityHolder holder) {
        super(holder);
    }

    @Override
    protected void goGallery() {
        Intent intent = new Intent(activity, GalleryActivity.class);
        // The key must match the one the camera helpers use, because GalleryActivity is reached
        // from both.
        intent.putExtra("INTENT_FILE", outputFile);
        activity.startActivity(intent);
    }

}
