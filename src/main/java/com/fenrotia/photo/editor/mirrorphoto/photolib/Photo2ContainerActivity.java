package com.fenrotia.photo.editor.mirrorphoto.photolib;

import android.content.Intent;

import java.io.File;

public class Photo2ContainerActivity extends com.fenrotia.photo.editor.mirrorphoto.corephoto.Photo2ContainerActivity {

 @Override
    protected void goBlenderEditor(Class activityClass) {
        // The argument is ignored; the blender always opens PhotoBlenderBaseActivity.
        activityClass = PhotoBlenderBaseActivity.class;
        super.goBlenderEditor(activityClass);
    }

    @Override
    protected void goProcPhoto(int reqCode, final File sourceFile, final File outputFile) {
        // sourceFile is passed as the one-element INTENT_FILES array and outputFile as INTENT_FILE,
        // with INTENT_DONE_TO_FINISH set.
        Intent intent = new Intent(this, FiltersEditorBaseActivity.class);
        intent.putExtra("INTENT_FILE", outputFile);
        intent.putExtra("INTENT_DONE_TO_FINISH", true);
        intent.putExtra("INTENT_FILES", new File[]{sourceFile});
        this.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void goPick2Photos(Class activityClass) {
        // Always picks with this package's picker.
        activityClass = MultiPhotoPickerActivity.class;
        super.goPick2Photos(activityClass);
    }
}
