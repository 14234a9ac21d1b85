/*
 * Starts a camera shot or a gallery pick and turns the activity result into a single file passed
 * to a DefaultCallback. The open methods store the caller's type first, and handleActivityResult
 * reads it back when the result arrives. A call to one of them must therefore be followed by
 * passing that activity's results to handleActivityResult. A camera shot is written by the camera
 * app into a file created beforehand, while a gallery pick is copied out of the returned content
 * into a new file.
 */
package com.fenrotia.photo.editor.pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.fenrotia.photo.editor.effect.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

/**
 * Camera shots and picked images become files in the cache folder "EasyImage"; the shot's path and
 * the caller's type are kept in preferences so they survive the activity being recreated.
 */
public class EasyImage {
    /**
     * Request codes let handleActivityResult tell which source a result came from; they need to
     * differ from each other and from the host activity's own codes.
     */
    private static final int TAKE_PICTURE = 9068, PICK_GALLERY = 4972, PICK_DOCUMENTS = 2924;
    private static final String KEY_PHOTO = "photo", KEY_TYPE = "type";

    public enum ImageSource { GALLERY, DOCUMENTS, CAMERA }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("easyimage", Context.MODE_PRIVATE);
    }

    private static File newFile(Context context, String prefix) throws IOException {
        File folder = new File(context.getCacheDir(), "EasyImage");
        // If the folder cannot be made, createTempFile throws IOException, which reaches the
        // callers' catch blocks.
        folder.mkdirs();
        return File.createTempFile(prefix, ".jpg", folder);
    }

    private static Intent galleryIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    public static void openCamera(Activity activity, int type) {
        try {
            File photo = newFile(activity, "shot");
            // commit writes synchronously, so the path and type are on disk before the camera app
            // takes over and this process may be killed.
            prefs(activity).edit().putString(KEY_PHOTO, photo.getAbsolutePath()).putInt(KEY_TYPE, type).commit();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The authority must match a FileProvider declared for this package with that suffix,
            // otherwise getUriForFile throws IllegalArgumentException.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".easyphotopicker.fileprovider", photo));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivityForResult(intent, TAKE_PICTURE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void openGallery(Activity activity, int type) {
        prefs(activity).edit().putInt(KEY_TYPE, type).commit();
        activity.startActivityForResult(galleryIntent(), PICK_GALLERY);
    }

    public static boolean canDeviceHandleGallery(Context context) {
        return galleryIntent().resolveActivity(context.getPackageManager()) != null;
    }

    public static File lastlyTakenButCanceledPhoto(Context context) {
        String path = prefs(context).getString(KEY_PHOTO, null);
        // Gives the stored shot file only while it still exists on disk; null when no shot was
        // ever started or the file is gone.
        return path != null && new File(path).exists() ? new File(path) : null;
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callbacks) {
        // Results with other request codes are left to the caller, so every onActivityResult can
        // pass through here.
        if (requestCode != TAKE_PICTURE && requestCode != PICK_GALLERY && requestCode != PICK_DOCUMENTS) {
            return;
        }
        ImageSource source = requestCode == TAKE_PICTURE ? ImageSource.CAMERA
                : requestCode == PICK_GALLERY ? ImageSource.GALLERY : ImageSource.DOCUMENTS;
        int type = prefs(activity).getInt(KEY_TYPE, 0);
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(source, type);
            return;
        }
        try {
            File file;
            if (source == ImageSource.CAMERA) {
                // The camera returns no data to rely on; the file is the one whose path openCamera
                // stored.
                file = new File(prefs(activity).getString(KEY_PHOTO, ""));
            } else {
                file = newFile(activity, "picked");
                Utils.copy(activity.getContentResolver().openInputStream(data.getData()), new FileOutputStream(file));
            }
            callbacks.onImagesPicked(Collections.singletonList(file), source, type);
        } catch (Exception e) {
            callbacks.onImagePickerError(e, source, type);
        }
    }
}
