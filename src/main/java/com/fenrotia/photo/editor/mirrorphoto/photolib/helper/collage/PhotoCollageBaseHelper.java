/*
 * Adapts the core photo collage helper by building its part-photo helper from this module's
 * activity classes and by sending the output file to GalleryActivity. createPartPhotoHelper fills
 * the inherited partPhotoHelper field using the inherited activity and surfaceView.
 */
package com.fenrotia.photo.editor.mirrorphoto.photolib.helper.collage;

import android.content.Intent;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.part.PartPhotoHelper;
import com.fenrotia.photo.editor.mirrorphoto.photolib.CameraBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.CollageEditorBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.GalleryActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.PhotoCollageBaseActivity;

public class PhotoCollageBaseHelper extends com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.collage.PhotoCollageBaseHelper {

    public PhotoCollageBaseHelper(EditorBaseActivityHolder holder) {
        super(holder);
    }

    @Override
    protected void createPartPhotoHelper() {
        // The cast requires the holder's activity to be the photolib PhotoCollageBaseActivity, or
        // a ClassCastException is thrown here. The photolib CameraBaseActivity and
        // CollageEditorBaseActivity classes, not the corephoto ones, are handed to the part
        // helper.
        partPhotoHelper = new PartPhotoHelper((PhotoCollageBaseActivity) activity, surfaceView, CameraBaseActivity.class, CollageEditorBaseActivity.class);
    }

    @Override
    protected void goGallery() {
        Intent intent = new Intent(activity, GalleryActivity.class);
        // outputFile is the inherited field, passed under the shared "INTENT_FILE" key.
        intent.putExtra("INTENT_FILE", outputFile);
        activity.startActivity(intent);
    }
}
