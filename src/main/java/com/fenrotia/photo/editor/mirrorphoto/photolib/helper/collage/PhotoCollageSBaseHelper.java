/*
 * Adapts the core collage-S helper by building a PartSPhotoHelper from this module's activity
 * classes and by sending the output file to GalleryActivity. createPartPhotoHelper fills the
 * inherited partPhotoHelper field from the inherited activity and surfaceView.
 */
package com.fenrotia.photo.editor.mirrorphoto.photolib.helper.collage;

import android.content.Intent;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.PhotoCollageSBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.part.PartSPhotoHelper;
import com.fenrotia.photo.editor.mirrorphoto.photolib.CameraBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.CollageEditorBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.GalleryActivity;

public class PhotoCollageSBaseHelper extends com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.collage.PhotoCollageSBaseHelper {


    public PhotoCollageSBaseHelper(EditorBaseActivityHolder holder) {
        super(holder);
    }

    @Override
    protected void createPartPhotoHelper() {
        // Unlike PhotoCollageBaseHelper, this casts to the corephoto PhotoCollageSBaseActivity,
        // yet it still passes the photolib CameraBaseActivity and CollageEditorBaseActivity
        // classes. A holder activity of any other type throws ClassCastException here.
        partPhotoHelper = new PartSPhotoHelper((PhotoCollageSBaseActivity) activity, surfaceView, CameraBaseActivity.class, CollageEditorBaseActivity.class);
    }

    @Override
    protected void goGallery() {
        Intent intent = new Intent(activity, GalleryActivity.class);
        // outputFile is the inherited field, sent under the shared "INTENT_FILE" key.
        intent.putExtra("INTENT_FILE", outputFile);
        activity.startActivity(intent);
    }

}
