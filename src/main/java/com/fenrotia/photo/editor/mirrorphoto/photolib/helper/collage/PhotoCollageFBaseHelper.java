/*
 * Adapts the core collage-F helper so that its gallery hook opens this module's GalleryActivity.
 * The inherited outputFile goes along under "INTENT_FILE", holding whatever value the superclass
 * has set when the hook runs.
 */
package com.fenrotia.photo.editor.mirrorphoto.photolib.helper.collage;

import android.content.Intent;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import com.fenrotia.photo.editor.mirrorphoto.photolib.GalleryActivity;

public class PhotoCollageFBaseHelper extends com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.collage.PhotoCollageFBaseHelper {


    public PhotoCollageFBaseHelper(EditorBaseActivityHolder holder) {
        super(holder);
    }

    @Override
    protected void goGallery() {
        Intent intent = new Intent(activity, GalleryActivity.class);
        // The key matches every other gallery hook here, so GalleryActivity reads all of them the
        // same way.
        intent.putExtra("INTENT_FILE", outputFile);
        activity.startActivity(intent);
    }
}
