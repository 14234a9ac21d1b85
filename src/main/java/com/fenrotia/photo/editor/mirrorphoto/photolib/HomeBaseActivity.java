package com.fenrotia.photo.editor.mirrorphoto.photolib;

import android.content.Intent;

import java.io.File;

public class HomeBaseActivity extends com.fenrotia.photo.editor.mirrorphoto.corephoto.HomeBaseActivity {
    private String TAG = "HomeBaseActivity";

    @Override
    protected void pickMultiplePhotos(int requestCode, Class aClass) {
        // Always opens this package's picker, whatever class the caller passes.
        super.pickMultiplePhotos(requestCode, MultiPhotoPickerActivity.class);
    }

    @Override
    protected void goEditorActivity(File file) {
        // Editor type 101 opens the photo editor. 102 and any other value open the shape editor.
        Class activityClass = PhotoShapeBaseActivity.class;
        switch (curEditorType) {
            case 101:
                activityClass = PhotoEditorBaseActivity.class;
                break;
            case 102:
                activityClass = PhotoShapeBaseActivity.class;
                break;
        }
        goEditorActivity(file, activityClass);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void goLocalGallery() {
        startActivity(new Intent(this, GalleryActivity.class));
    }

    @Override
    protected void goTemplates() {
        startActivity(new Intent(this, TemplateActivity.class));
    }

    @Override
    protected void goCollageCamera() {
        startActivityForResult(new Intent(this, CameraCollageActivity.class), 101);
    }

    @Override
    protected void goCollageEditor(String[] files, Class activityClass) {
        // The passed class is ignored; this path always opens PhotoCollageBaseActivity.
        activityClass = PhotoCollageBaseActivity.class;
        super.goCollageEditor(files, activityClass);
    }

    @Override
    protected void goBlenderCamera() {
        startActivityForResult(new Intent(this, CameraBlenderActivity.class), 101);
    }

    @Override
    protected void goBlenderEditor() {
        startActivity(new Intent(this, Photo2ContainerActivity.class));
    }

    @Override
    protected void goShapeCamera() {
        startActivityForResult(new Intent(this, CameraShapeActivity.class), 101);
    }

    @Override
    protected void goCamera() {
        startActivityForResult(new Intent(this,
                com.fenrotia.photo.editor.mirrorphoto.corephoto.CameraBaseActivity.class), 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 103:
                // Result 103 carries the picked paths. For a free collage, super is called
                // directly because this class's override would replace the requested class.
                String[] files = data.getStringArrayExtra("INTENT_PATHS");
                boolean goCollageF = data.getBooleanExtra("INTENT_FOR_FREE_COLLAGE", false);
                if (goCollageF)
                    super.goCollageEditor(files, PhotoCollageFBaseActivity.class);
                else
                    goCollageEditor(files, PhotoCollageBaseActivity.class);
                break;
            default:
                // Other codes, including 101 from the camera screens, go to the core handler.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
