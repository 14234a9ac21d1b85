/*
 * Points the core home screen at this app's activities. It uses MultiPhotoPickerActivity for
 * multi-picking, chooses the photo or shape editor by curEditorType, and opens the gallery,
 * templates and blender container. The camera screens are started for a result under
 * CAMERA_PIC_REQUEST. onActivityResult sends multi-photo collage results to the free-collage or
 * regular collage editor and passes every other code to the core handler.
 */
package com.fenrotia.photo.editor.mirrorphoto.photolib;

import android.content.Intent;

import java.io.File;

public class HomeBaseActivity extends com.fenrotia.photo.editor.mirrorphoto.corephoto.HomeBaseActivity {
    private String TAG = "HomeBaseActivity";

    @Override
    protected void pickMultiplePhotos(int requestCode, Class aClass) {
        // The aClass argument is ignored; MultiPhotoPickerActivity is always passed up.
        super.pickMultiplePhotos(requestCode, MultiPhotoPickerActivity.class);
    }

    @Override
    protected void goEditorActivity(File file) {
        // EDITOR_TYPE_DEFAULT opens the photo editor. EDITOR_TYPE_SHAPE and any other value open the
        // shape editor.
        Class activityClass = PhotoShapeBaseActivity.class;
        switch (curEditorType) {
            case EDITOR_TYPE_DEFAULT:
                activityClass = PhotoEditorBaseActivity.class;
                break;
            case EDITOR_TYPE_SHAPE:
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
        // The collage, blender, shape and base camera screens all share CAMERA_PIC_REQUEST, so
        // their results reach the core handler through the default branch below.
        startActivityForResult(new Intent(this, CameraCollageActivity.class), CAMERA_PIC_REQUEST);
    }

    @Override
    protected void goCollageEditor(String[] files, Class activityClass) {
        // The caller's class is overwritten, so every call through this override opens
        // PhotoCollageBaseActivity.
        activityClass = PhotoCollageBaseActivity.class;
        super.goCollageEditor(files, activityClass);
    }

    @Override
    protected void goBlenderCamera() {
        startActivityForResult(new Intent(this, CameraBlenderActivity.class), CAMERA_PIC_REQUEST);
    }

    @Override
    protected void goBlenderEditor() {
        startActivity(new Intent(this, Photo2ContainerActivity.class));
    }

    @Override
    protected void goShapeCamera() {
        startActivityForResult(new Intent(this, CameraShapeActivity.class), CAMERA_PIC_REQUEST);
    }

    @Override
    protected void goCamera() {
        // This opens the core package's CameraBaseActivity, not this package's subclass of it.
        startActivityForResult(new Intent(this,
                com.fenrotia.photo.editor.mirrorphoto.corephoto.CameraBaseActivity.class), CAMERA_PIC_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case GALLERY_PIC_MULTIPLE_REQUEST_FOR_COLLAGE:
                // This result carries the picked paths. For a free collage, super is called
                // directly because this class's override would replace the requested class.
                String[] files = data.getStringArrayExtra("INTENT_PATHS");
                // A missing extra reads as false, which chooses the regular collage editor.
                boolean forFreeCollage = data.getBooleanExtra("INTENT_FOR_FREE_COLLAGE", false);
                if (forFreeCollage)
                    super.goCollageEditor(files, PhotoCollageFBaseActivity.class);
                else
                    goCollageEditor(files, PhotoCollageBaseActivity.class);
                break;
            default:
                // Other codes, including CAMERA_PIC_REQUEST from the camera screens, go to the core
                // handler.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
