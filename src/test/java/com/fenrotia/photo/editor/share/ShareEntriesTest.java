/*
 * Checks that each share entry activity, given a photo by ACTION_EDIT or ACTION_SEND, starts
 * ChooserActivity with its marker extra and finishes. It then checks that the screen
 * ChooserActivity starts opens a file of the shared photo's size. in() writes a small JPEG into
 * the cache and wraps it in a FileProvider Uri. forward() runs the entry, then builds the home
 * screen from the Intent the entry sent, and returns what that screen starts. The tests differ in
 * the target screen and in how it carries the file: as the data Uri, a File[] extra or a path
 * string.
 */
package com.fenrotia.photo.editor.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.adobe.creativesdk.aviary.AdobeImageEditorActivity;
import com.fenrotia.photo.editor.ChooserActivity;
import com.fenrotia.photo.editor.blendereffect.BlenderMainActivity;
import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.MirrorEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/** An image edited or sent from another app reaches the feature its entry names, through the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareEntriesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every call to in() rewrites this same file, so each entry in the loop gets a fresh copy. The
     * file must lie under a root the easyphotopicker provider is set up with, or
     * FileProvider.getUriForFile throws IllegalArgumentException.
     */
    private final File photo = new File(app.getCacheDir(), "EasyImage/shared.jpg");

    /** Shared as apps share today: a FileProvider Uri, whose provider has no _data column. */
    private Intent in(String action) throws IOException {
        photo.getParentFile().mkdirs();
        // Empties FileProvider's static cache of path strategies, which outlives a single test
        // while each test gets a new Application. A strategy cached by an earlier test would hold
        // that test's folders.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 40x30 JPEG so that screens which decode the image can do so. opens()
            // later compares this file's byte length.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".easyphotopicker.fileprovider", photo);
        Intent intent = new Intent(action).setType("image/jpeg");
        // ACTION_EDIT carries the image as the Intent's data and ACTION_SEND as the EXTRA_STREAM
        // extra, as Android defines those actions.
        return Intent.ACTION_EDIT.equals(action) ? intent.setDataAndType(uri, "image/jpeg")
                : intent.putExtra(Intent.EXTRA_STREAM, uri);
    }

    /** The file the screen opens holds the shared photo. */
    private void opens(String path) {
        // Compares byte lengths only, not content, so a different file of the same size would also
        // pass.
        assertEquals(photo.length(), new File(path).length());
    }

    /** Runs the entry, then the home screen with what it forwarded; gives the screen the home opens. */
    private Intent forward(Class<? extends Activity> entry, Intent intent, String marker) {
        // setup() drives create, start and resume, so the entry has handled its Intent and started
        // the home screen before the checks below run.
        Activity e = Robolectric.buildActivity(entry, intent.setClass(app, entry)).setup().get();
        // getNextStartedActivity removes the Intent it returns, so a later call gives the next
        // activity started, not this one.
        Intent home = shadowOf(e).getNextStartedActivity();
        assertEquals(ChooserActivity.class.getName(), home.getComponent().getClassName());
        assertNotNull(home.getStringExtra(marker));
        assertTrue(e.isFinishing());
        Utils.saveValue(app, "OPEN_FEEDBACK", "");
        // The home screen is built from the very Intent the entry sent, so the marker and file
        // extras reach it as forwarded.
        return shadowOf(Robolectric.buildActivity(ChooserActivity.class, home).setup().get()).getNextStartedActivity();
    }

    @Test
    public void blurCropDrawAndMemeOpenTheEditor() throws IOException {
        // entries and markers are parallel arrays: entry i must forward the marker at index i, so
        // both need the same order and length.
        Class<?>[] entries = {BlurImage.class, CropImage.class, DrawPhoto.class, MemeGenerator.class};
        String[] markers = {"BLUR", "CROP", "DRAW", "MEME"};
        for (int i = 0; i < entries.length; i++) {
            // Each of the four entries runs once per action, giving eight forwards in all.
            for (String action : new String[]{Intent.ACTION_EDIT, Intent.ACTION_SEND}) {
                Intent editor = forward(entries[i].asSubclass(Activity.class), in(action), markers[i]);
                assertEquals(AdobeImageEditorActivity.class.getName(), editor.getComponent().getClassName());
                // Utils.getPath turns the editor's data Uri back into a file path before the
                // length check.
                opens(Utils.getPath(app, editor.getData()));
            }
        }
    }

    @Test
    public void mirrorEntryOpensTheMirrorEditor() throws IOException {
        Intent editor = forward(MirrorEditImage.class, in(Intent.ACTION_EDIT), "MIRROR");
        assertEquals(MirrorEditorActivity.class.getName(), editor.getComponent().getClassName());
        // The mirror editor gets the photo as the first element of a File[] extra named
        // INTENT_FILES.
        opens(((File[]) editor.getSerializableExtra("INTENT_FILES"))[0].getPath());
    }

    @Test
    public void blenderEntryOpensBlenderWithTheFilePath() throws IOException {
        Intent blender = forward(BlenderWithBG.class, in(Intent.ACTION_SEND), "BLENDER_BG");
        assertEquals(BlenderMainActivity.class.getName(), blender.getComponent().getClassName());
        // Blender gets the photo as a plain path string under Utils.BLENDER_IMAGE_PATH, not as a
        // Uri.
        opens(blender.getStringExtra(Utils.BLENDER_IMAGE_PATH));
    }
}
