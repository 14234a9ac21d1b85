/*
 * Checks the camera path of EasyImage: openCamera starts an image-capture intent whose output is a
 * content URI, a cancelled result passed to handleActivityResult reaches onCanceled with the
 * CAMERA source, and the file kept for that cancelled shot can be fetched and deleted, after which
 * none is returned.
 */
package com.fenrotia.photo.editor.pl.aprilapps.easyphotopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EasyImageTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();
    /**
     * Callback events are appended in arrival order, so index 0 is the first thing reported.
     */
    private final List<Object> got = new ArrayList<>();
    private final DefaultCallback callback = new DefaultCallback() {
        public void onImagesPicked(List<File> files, EasyImage.ImageSource source, int type) {
            got.add(source);
            got.addAll(files);
        }

        public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            got.add(e);
        }

        public void onCanceled(EasyImage.ImageSource source, int type) {
            got.add("canceled " + source);
        }
    };

    @Test
    public void cancelledCameraShotReportsCanceledAndLeavesTheFileToDelete() {
        EasyImage.openCamera(activity, 0);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertTrue(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().startsWith("content://"));
        // A cancelled result with null data; the callback, not an exception, must report it.
        EasyImage.handleActivityResult(9068, Activity.RESULT_CANCELED, null, activity, callback);
        assertEquals("canceled CAMERA", got.get(0));
        // delete returns true only if the file exists, so this proves a file was made for the
        // shot.
        assertTrue(EasyImage.lastlyTakenButCanceledPhoto(activity).delete());
        // With the file gone the same call must return null.
        assertNull(EasyImage.lastlyTakenButCanceledPhoto(activity));
    }
}
