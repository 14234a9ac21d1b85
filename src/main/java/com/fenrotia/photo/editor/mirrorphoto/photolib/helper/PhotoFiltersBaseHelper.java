/*
 * Adapts the core collage-package filters helper so that its gallery hook opens this module's
 * GalleryActivity. The inherited outputFile goes along under "INTENT_FILE" with whatever value the
 * superclass has set at call time.
 */
package com.fenrotia.photo.editor.mirrorphoto.photolib.helper;

import android.content.Intent;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import com.fenrotia.photo.editor.mirrorphoto.photolib.GalleryActivity;

public class PhotoFiltersBaseHelper extends com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.collage.PhotoFiltersBaseHelper {

    public PhotoFiltersBaseHelper(EditorBaseActivityHolder holder) {
        super(holder);
    }

    @Override
    protected void goGallery() {
        Intent intent = new Intent(activity, GalleryActivity.class);
        // outputFile comes from the superclass, so this hook can only pass on what it has set.
        intent.putExtra("INTENT_FILE", outputFile);
        activity.startActivity(intent);
    }

}
