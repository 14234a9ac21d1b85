/*
 * Drives each camera and editor screen of the photo part through its activity, with
 * PhotoTestHelper's Gpu shadow installed for every test. Editors get INTENT_FILES holding input
 * photos and INTENT_FILE naming out.jpg in the cache folder. Tests tap menu and panel items, read
 * the choices back from CfManager preferences or from surface fields, and most end with
 * PhotoTestHelper.save. Camera tests pick an option, shoot through capture or the shutter and
 * check the written file. The field helper uses reflection to reach overlay lists and helpers that
 * have no accessors.
 */
package com.fenrotia.photo.editor.mirrorphoto;

import static com.fenrotia.photo.editor.mirrorphoto.PhotoTestHelper.click;
import static com.fenrotia.photo.editor.mirrorphoto.PhotoTestHelper.draw;
import static com.fenrotia.photo.editor.mirrorphoto.PhotoTestHelper.find;
import static com.fenrotia.photo.editor.mirrorphoto.PhotoTestHelper.gl;
import static com.fenrotia.photo.editor.mirrorphoto.PhotoTestHelper.idle;
import static com.fenrotia.photo.editor.mirrorphoto.PhotoTestHelper.oneLine;
import static com.fenrotia.photo.editor.mirrorphoto.PhotoTestHelper.photo;
import static com.fenrotia.photo.editor.mirrorphoto.PhotoTestHelper.save;
import static com.fenrotia.photo.editor.mirrorphoto.PhotoTestHelper.start;
import static com.fenrotia.photo.editor.mirrorphoto.PhotoTestHelper.surface;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.provider.MediaStore;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.CameraBlenderActivity;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.CameraSelfieActivity;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.CameraShapeActivity;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.PhotoEditorBaseHelper;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.part.PartHelper;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.AppUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.AdjustBaseGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.BlenderEditorGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.CmGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.Overlay;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.MirrorCameraActivity;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.MirrorEditorActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.FiltersEditorBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.PhotoAdjustBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.PhotoAlignmentBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.PhotoBlenderBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.PhotoCollageFBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.PhotoEditorBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.PhotoFiltersBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.PhotoShapeBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/** One test per camera and editor job of the photo part, driven through its activity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhotoTestHelper.Gpu.class)
public class PhotoJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File dir = app.getCacheDir();
    /**
     * The output target handed to editors as INTENT_FILE; it lives in the application's cache
     * folder.
     */
    private final File out = new File(dir, "out.jpg");

    /** A device whose second camera does not open. */
    @Implements(Camera.class)
    public static class OneCamera extends ShadowCamera {
        /**
         * Opening camera id 1 throws, as a device does when the camera service refuses; every
         * other id opens as ShadowCamera does.
         */
        @Implementation
        protected static Camera open(int id) {
            if (id == 1) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            return ShadowCamera.open(id);
        }
    }

    /**
     * The photos go in as the INTENT_FILES array and out as INTENT_FILE. With no photos the array
     * is empty but still present.
     */
    private <T extends Activity> T editor(Class<T> cls, File... in) throws Exception {
        return start(new Intent(app, cls).putExtra("INTENT_FILES", in).putExtra("INTENT_FILE", out), false);
    }

    /** Taps item i of the menu row (menus_ll) or the open panel (operations_ll). */
    private static void tap(Activity a, int id, int i) {
        ((ViewGroup) find(a.findViewById(id), FrameLayout.class).getChildAt(0)).getChildAt(i).performClick();
        // The row is the first child of the first FrameLayout that find returns inside the view
        // with that id. Idling after the click applies posted panel changes before the next tap.
        idle();
    }

    private static int pref(String key) {
        // -1 comes back when CfManager has no value for key, so a test failing on -1 means the tap
        // stored nothing.
        return CfManager.getInstantce().getPrefValue(key, -1);
    }

    private static int count(CmGLSV s, String manager) throws Exception {
        // Counts the overlays list held by the surface field named manager, for example
        // textManager or stickerManager.
        return ((List) field(field(s, manager), "overlays")).size();
    }

    /**
     * Reads the field called name from o's class or the nearest superclass that declares it,
     * making it accessible first. NoSuchFieldException only moves the search one class up.
     */
    private static Object field(Object o, String name) throws Exception {
        for (Class c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
    }

    /** Capture shoots the next frame; the photo is written and shown in the gallery. */
    private static File capture(Activity a) throws Exception {
        // The shutter takes its picture from the GL frame, so the surface draws once before the
        // file exists. The screen started next carries that file as INTENT_FILE, and a nonzero
        // length shows that bytes were written.
        click(a, R.id.camera_capture_ib);
        CmGLSV s = surface(a);
        draw(s);
        File f = (File) shadowOf(a).getNextStartedActivity().getSerializableExtra("INTENT_FILE");
        assertTrue(f.length() > 0);
        return f;
    }

    @Test
    public void mirrorEditor() throws Exception {
        // Walks the menus in turn. Menu 0 item 3 stores mirror 3. Menu 1 item 2 stores effect 2,
        // and its checkbox turns PREF_EFFECT_HALF off. Menu 2 item 1 stores frame 1. Menu 5 opens
        // a text dialog whose OK adds "Hello". The taps that follow leave one sticker, as the
        // overlay counts check.
        MirrorEditorActivity a = editor(MirrorEditorActivity.class, photo(dir, "in.jpg", 64));
        CmGLSV s = surface(a);
        tap(a, R.id.menus_ll, 0);
        tap(a, R.id.operations_ll, 3);
        assertEquals(3, pref("PREF_MIRROR_ID"));
        tap(a, R.id.menus_ll, 1);
        tap(a, R.id.operations_ll, 2);
        assertEquals(2, pref("PREF_EFFECT_ID"));
        find(a.findViewById(R.id.operations_ll), CheckBox.class).performClick();
        assertFalse(CfManager.getInstantce().getPrefValue("PREF_EFFECT_HALF", true));
        tap(a, R.id.menus_ll, 2);
        tap(a, R.id.operations_ll, 1);
        assertEquals(1, pref("PREF_FRAME_ID"));
        tap(a, R.id.menus_ll, 5);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText("Hello");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        tap(a, R.id.menus_ll, 4);
        tap(a, R.id.menus_ll, 0);
        tap(a, R.id.operations_ll, 0);
        gl(s, new Runnable() {
            @Override
            public void run() {
            }
        });
        assertEquals(1, count(s, "textManager"));
        assertEquals(1, count(s, "stickerManager"));
        save(a);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void mirrorCamera() throws Exception {
        // Two cameras are registered, with NATIVE graphics and a fixed screen. The gallery button
        // must be GONE on this screen; the header and menu rows are passed to oneLine. Panel item
        // 5 stores mirror 5 before the shot.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        MirrorCameraActivity a = start(new Intent(app, MirrorCameraActivity.class), false);
        assertEquals(View.GONE, a.findViewById(R.id.btn_gallery).getVisibility());
        oneLine(a.findViewById(R.id.header_ll));
        oneLine(a.findViewById(R.id.menu_ll));
        click(a, R.id.camera_r1_btn);
        tap(a, R.id.operations_ll, 5);
        assertEquals(5, pref("PREF_MIRROR_ID"));
        capture(a);
    }

    @Test
    public void shapeEditor() throws Exception {
        PhotoShapeBaseActivity a = editor(PhotoShapeBaseActivity.class, photo(dir, "in.jpg", 64));
        tap(a, R.id.menus_ll, 0);
        tap(a, R.id.menus_ll, 1);
        tap(a, R.id.operations_ll, 2);
        save(a);
    }

    @Test
    public void shapeCamera() throws Exception {
        // Row 1 of the operations list is picked first, then panel item 2. The stored shape id
        // must then be 1002.
        CameraShapeActivity a = start(new Intent(app, CameraShapeActivity.class), false);
        click(a, R.id.camera_r1_btn);
        find(a.findViewById(R.id.operations_ll), ListView.class).performItemClick(null, 1, 1);
        idle();
        tap(a, R.id.operations_ll, 2);
        assertEquals(1002, pref("PREF_SHAPE_ID"));
        capture(a);
    }

    @Test
    public void blenderCamera() throws Exception {
        CameraBlenderActivity a = start(new Intent(app, CameraBlenderActivity.class), false);
        click(a, R.id.camera_r1_btn);
        tap(a, R.id.operations_ll, 7);
        assertEquals(7, pref("PREF_BLENDER_ID"));
        capture(a);
    }

    @Test
    public void blenderEditor() throws Exception {
        // Photos a and b are blended. Panel item 2 of menu 0 is picked, and menu 2's seek bar at
        // 50 must give a blur of 0.1. action_change asks for a new picture, and the result carries
        // c's file URI as its data.
        PhotoBlenderBaseActivity a = editor(PhotoBlenderBaseActivity.class, photo(dir, "a.jpg", 64), photo(dir, "b.jpg", 64));
        BlenderEditorGLSV s = (BlenderEditorGLSV) surface(a);
        tap(a, R.id.menus_ll, 0);
        tap(a, R.id.operations_ll, 2);
        tap(a, R.id.menus_ll, 2);
        find(a.findViewById(R.id.operations_ll), SeekBar.class).setProgress(50);
        assertEquals(0.1f, s.getBlurV(), 1e-6);
        click(a, R.id.action_change);
        File c = photo(dir, "c.jpg", 64);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(c)));
        // Back from the picker a device creates the GL surface again: the new overlay blends c and b.
        gl(s, new Runnable() {
            // Recreating the surface is what builds the new overlay; without these calls
            // curOverlay would still hold a.
            @Override
            public void run() {
                s.onSurfaceCreated(null, null);
                s.onSurfaceChanged(null, 256, 256);
            }
        });
        assertEquals(c.getPath(), field(field(s, "curOverlay"), "image1Path"));
        assertEquals(new File(dir, "b.jpg").getPath(), field(field(s, "curOverlay"), "image2Path"));
        save(a);
    }

    @Test
    public void selfieCamera() throws Exception {
        // Started as an ACTION_IMAGE_CAPTURE request with EXTRA_OUTPUT, the shot must be written
        // to target and returned as INTENT_FILE in the result intent. The settings button then
        // opens a screen whose btn_gallery_camera starts MirrorCameraActivity.
        File target = File.createTempFile("selfie", ".jpg");
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(target));
        CameraSelfieActivity a = start(capture.setClass(app, CameraSelfieActivity.class), false);
        click(a, R.id.camera_r1_btn);
        tap(a, R.id.operations_ll, 4);
        assertEquals(4, pref("PREF_EFFECT_ID"));
        click(a, R.id.camera_capture_ib);
        CmGLSV s = surface(a);
        draw(s);
        assertTrue(target.length() > 0);
        assertEquals(target, shadowOf(a).getResultIntent().getSerializableExtra("INTENT_FILE"));
        click(a, R.id.camera_settings_btn);
        Activity gallery = start(shadowOf(a).getNextStartedActivity(), false);
        click(gallery, R.id.btn_gallery_camera);
        assertEquals(MirrorCameraActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
    }

    /** A tap in the middle of the preview focuses the middle of the camera's view (areas span -1000..1000). */
    @Test
    public void cameraTapFocusesWhereTapped() throws Exception {
        // The camera must report one focus area for a tap to set one. A touch at the surface
        // centre must map to a rect that holds 0,0, the middle of the -1000..1000 range.
        CameraBlenderActivity a = start(new Intent(app, CameraBlenderActivity.class), false);
        Camera.Parameters p = a.getCamera().getParameters();
        shadowOf(p).setMaxNumFocusAreas(1);
        a.getCamera().setParameters(p);
        CmGLSV s = surface(a);
        MotionEvent.PointerProperties finger = new MotionEvent.PointerProperties();
        MotionEvent.PointerCoords at = new MotionEvent.PointerCoords();
        at.x = s.getWidth() / 2;
        at.y = s.getHeight() / 2;
        at.touchMajor = 20;
        at.touchMinor = 20;
        s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, new MotionEvent.PointerProperties[]{finger},
                new MotionEvent.PointerCoords[]{at}, 0, 0, 1, 1, 0, 0, 0, 0));
        Rect area = a.getCamera().getParameters().getFocusAreas().get(0).rect;
        assertTrue(area.toString(), area.contains(0, 0));
    }

    /** When the other camera does not open, the screen keeps the one it had. */
    @Test
    @Config(shadows = OneCamera.class)
    public void failedCameraSwitchKeepsTheCamera() throws Exception {
        // Under OneCamera, switching to id 1 fails. Both screens must still hold a camera, and
        // CfManager must keep camera id 0.
        CameraBlenderActivity a = start(new Intent(app, CameraBlenderActivity.class), false);
        click(a, R.id.camera_switch_btn);
        assertTrue(a.getCamera() != null);
        assertEquals(0, CfManager.getInstantce().getCameraId());
        CameraSelfieActivity selfie = start(new Intent(app, CameraSelfieActivity.class), false);
        click(selfie, R.id.camera_switch_btn);
        assertTrue(selfie.getCamera() != null);
        assertEquals(0, CfManager.getInstantce().getCameraId());
    }

    /** A shot that cannot be written clears the busy layer and says so, on the camera and on a capture request. */
    @Test
    public void cameraShotThatCannotBeWrittenIsReported() throws Exception {
        CameraBlenderActivity a = start(new Intent(app, CameraBlenderActivity.class), false);
        // Replacing the root folder with a plain file of the same name makes the camera's write
        // fail. delete() only removes an empty folder, and the assertion stops the test otherwise.
        File folder = AppUtils.getInstantce().getRootFolder();
        assertTrue(folder.delete() && folder.createNewFile());
        click(a, R.id.camera_capture_ib);
        draw(surface(a));
        assertEquals(View.GONE, a.findViewById(R.id.busy_layer).getVisibility());
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        // EXTRA_OUTPUT points inside a plain temp file, which cannot hold a child, so the capture
        // request's write fails too. The toast is reset so the message checked comes from the
        // selfie screen.
        File target = new File(File.createTempFile("plain", ".txt"), "selfie.jpg");
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(target));
        CameraSelfieActivity selfie = start(capture.setClass(app, CameraSelfieActivity.class), false);
        ShadowToast.reset();
        click(selfie, R.id.camera_capture_ib);
        draw(surface(selfie));
        assertEquals(View.GONE, selfie.findViewById(R.id.busy_layer).getVisibility());
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filtersEditor() throws Exception {
        // The menu row holds 28 items. Tapping item 5 gives it the gallery_color background.
        FiltersEditorBaseActivity a = editor(FiltersEditorBaseActivity.class, photo(dir, "in.jpg", 64));
        ViewGroup row = (ViewGroup) find(a.findViewById(R.id.menus_ll), FrameLayout.class).getChildAt(0);
        assertEquals(28, row.getChildCount());
        tap(a, R.id.menus_ll, 5);
        assertEquals(a.getResources().getColor(R.color.gallery_color), ((ColorDrawable) row.getChildAt(5).getBackground()).getColor());
        save(a);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoFilters() throws Exception {
        // Menu 4 item 2 is chosen, then menu 0 is opened before saving, with NATIVE graphics
        // drawing the result.
        PhotoFiltersBaseActivity a = editor(PhotoFiltersBaseActivity.class, photo(dir, "in.jpg", 64));
        tap(a, R.id.menus_ll, 4);
        tap(a, R.id.operations_ll, 2);
        tap(a, R.id.menus_ll, 0);
        save(a);
    }

    @Test
    public void adjustEditorWithReset() throws Exception {
        // The brightness bar at 75 must give 1.5, and the red bar at 25 must give -0.5. Reset must
        // return brightness to exactly 1 and red shift to exactly 0.
        PhotoAdjustBaseActivity a = editor(PhotoAdjustBaseActivity.class, photo(dir, "in.jpg", 64));
        AdjustBaseGLSV s = (AdjustBaseGLSV) surface(a);
        tap(a, R.id.menus_ll, 0);
        find(a.findViewById(R.id.operations_ll), SeekBar.class).setProgress(75);
        assertEquals(1.5f, s.getBrightness(), 1e-6);
        tap(a, R.id.menus_ll, 4);
        find(a.findViewById(R.id.operations_ll), SeekBar.class).setProgress(25);
        assertEquals(-0.5f, s.getRedShift(), 1e-6);
        click(a, R.id.action_reset);
        assertEquals(1f, s.getBrightness(), 0);
        assertEquals(0f, s.getRedShift(), 0);
        save(a);
    }

    @Test
    public void alignmentEditor() throws Exception {
        // INTENT_DONE_TO_FINISH is added to the usual extras. The panel must show
        // alignment_bottom_text.
        PhotoAlignmentBaseActivity a = start(new Intent(app, PhotoAlignmentBaseActivity.class).putExtra("INTENT_FILES",
                new File[]{photo(dir, "in.jpg", 64)}).putExtra("INTENT_FILE", out).putExtra("INTENT_DONE_TO_FINISH", true), false);
        assertEquals(a.getString(R.string.alignment_bottom_text),
                find(a.findViewById(R.id.operations_ll), TextView.class).getText().toString());
        save(a);
    }

    @Test
    public void editorsOpenedWithoutPhotosTakeOneAndSave() throws Exception {
        // Each editor opens without INTENT_FILES. Its change or add button asks for a picture, the
        // result feeds one photo, and after one frame the surface must hold exactly one overlay.
        // out is deleted first, so each save writes anew.
        Class[] editors = {PhotoShapeBaseActivity.class, PhotoCollageFBaseActivity.class};
        int[] buttons = {R.id.action_change, R.id.action_add};
        for (int i = 0; i < 2; i++) {
            out.delete();
            Activity a = start(new Intent(app, editors[i]).putExtra("INTENT_FILE", out), false);
            click(a, buttons[i]);
            shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(photo(dir, "in.jpg", 64))));
            draw(surface(a));
            assertEquals(1, ((List) field(surface(a), "overlays")).size());
            save(a);
        }
    }

    @Test
    public void editorTellsASaveThatFailedAndStaysOpen() throws Exception {
        // INTENT_FILE names the cache folder itself, a directory, so writing the result there
        // fails. The editor must show info_error and stay open.
        Activity a = start(new Intent(app, PhotoEditorBaseActivity.class)
                .putExtra("INTENT_FILES", new File[]{photo(dir, "in.jpg", 64)}).putExtra("INTENT_FILE", dir), false);
        click(a, R.id.action_done);
        draw(surface(a));
        assertEquals(app.getString(R.string.info_error), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void stickerMenuOpenedManyTimesStillRemovesASticker() throws Exception {
        PhotoEditorBaseActivity a = editor(PhotoEditorBaseActivity.class, photo(dir, "in.jpg", 64));
        CmGLSV s = surface(a);
        PhotoEditorBaseHelper helper = (PhotoEditorBaseHelper) field(a, "helper");
        PartHelper sticker = (PartHelper) field(helper, "partStickerHelper");
        tap(a, R.id.menus_ll, 3);
        // The sticker menu is opened 402 times in all.
        for (int i = 0; i < 401; i++) {
            // showMenu is called directly on the sticker helper reached through reflection. A
            // sticker is then added and drawn, selected through onOverlaySelect, and tapping menu
            // 0 again must remove it, leaving no stickers.
            sticker.showMenu(null);
        }
        tap(a, R.id.menus_ll, 0);
        tap(a, R.id.operations_ll, 0);
        draw(s);
        helper.onOverlaySelect((Overlay) ((List) field(field(s, "stickerManager"), "overlays")).get(0));
        tap(a, R.id.menus_ll, 0);
        assertEquals(0, count(s, "stickerManager"));
    }
}
