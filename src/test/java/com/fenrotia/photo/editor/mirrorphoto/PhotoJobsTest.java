package com.fenrotia.photo.editor.mirrorphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.opengl.GLES20;
import android.os.Looper;
import android.provider.MediaStore;
import android.net.Uri;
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
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.AdjustBaseGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.BlenderEditorGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.CmGLSV;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.MirrorCameraActivity;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.MirrorEditorActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.FiltersEditorBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.PhotoAdjustBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.PhotoAlignmentBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.PhotoBlenderBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.PhotoFiltersBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.PhotoShapeBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowGLES20;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** One test per camera and editor job of the photo part, driven through its activity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhotoJobsTest.Gpu.class)
public class PhotoJobsTest {
    /** A GPU with 16 texture units and 2048px textures, so text and stickers load. */
    @Implements(GLES20.class)
    public static class Gpu extends ShadowGLES20 {
        @Implementation
        protected static void glGetIntegerv(int pname, int[] params, int offset) {
            params[offset] = pname == GLES20.GL_MAX_TEXTURE_SIZE ? 2048 : 16;
        }
    }

    private final File dir = RuntimeEnvironment.getApplication().getCacheDir();
    private final File out = new File(dir, "out.jpg");

    private File photo(String name) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        return f;
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) throws Exception {
        T a = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
        CmGLSV s = surface(a);
        int h = a.findViewById(R.id.preview_rl) == null ? 256 : 320;
        gl(s, () -> s.onSurfaceCreated(null, null));
        gl(s, () -> s.onSurfaceChanged(null, 256, h));
        gl(s, () -> s.onDrawFrame(null));
        return a;
    }

    private <T extends Activity> T editor(Class<T> cls, File... in) throws Exception {
        return start(cls, new Intent().putExtra("INTENT_FILES", in).putExtra("INTENT_FILE", out));
    }

    private static CmGLSV surface(Activity a) {
        View rl = a.findViewById(R.id.preview_rl);
        return (CmGLSV) ((ViewGroup) (rl != null ? rl : a.findViewById(R.id.center_rl))).getChildAt(0);
    }

    /** Runs r on the surface's GL thread, then the UI work it posted. */
    private static void gl(CmGLSV s, Runnable r) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        Throwable[] err = new Throwable[1];
        s.queueEvent(() -> {
            try {
                r.run();
            } catch (Throwable t) {
                err[0] = t;
            }
            done.countDown();
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        if (err[0] != null) {
            throw new AssertionError(err[0]);
        }
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static <T> T find(View v, Class<T> c) {
        if (c.isInstance(v)) {
            return c.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), c);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Taps item i of the menu row (menus_ll) or the open panel (operations_ll). */
    private static void tap(Activity a, int id, int i) {
        ((ViewGroup) find(a.findViewById(id), FrameLayout.class).getChildAt(0)).getChildAt(i).performClick();
        idle();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static int pref(String key) {
        return CfManager.getInstantce().getPrefValue(key, -1);
    }

    private static int count(CmGLSV s, String manager) throws Exception {
        return ((List) field(field(s, manager), "overlays")).size();
    }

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

    /** The screen shows the edits; Done captures the next frame: the output is written and returned. */
    private void save(Activity a) throws Exception {
        CmGLSV s = surface(a);
        gl(s, () -> s.onDrawFrame(null));
        click(a, R.id.action_done);
        gl(s, () -> s.onDrawFrame(null));
        assertTrue(out.length() > 0);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(out, shadowOf(a).getResultIntent().getSerializableExtra("INTENT_FILE"));
        assertTrue(a.isFinishing());
    }

    /** Capture shoots the next frame; the photo is written and shown in the gallery. */
    private static File capture(Activity a) throws Exception {
        click(a, R.id.camera_capture_ib);
        CmGLSV s = surface(a);
        gl(s, () -> s.onDrawFrame(null));
        File f = (File) shadowOf(a).getNextStartedActivity().getSerializableExtra("INTENT_FILE");
        assertTrue(f.length() > 0);
        return f;
    }

    @Test
    public void mirrorEditor() throws Exception {
        MirrorEditorActivity a = editor(MirrorEditorActivity.class, photo("in.jpg"));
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
        gl(s, () -> { });
        assertEquals(1, count(s, "textManager"));
        assertEquals(1, count(s, "stickerManager"));
        save(a);
    }

    @Test
    public void mirrorCamera() throws Exception {
        MirrorCameraActivity a = start(MirrorCameraActivity.class, new Intent());
        click(a, R.id.camera_r1_btn);
        tap(a, R.id.operations_ll, 5);
        assertEquals(5, pref("PREF_MIRROR_ID"));
        capture(a);
    }

    @Test
    public void shapeEditor() throws Exception {
        PhotoShapeBaseActivity a = editor(PhotoShapeBaseActivity.class, photo("in.jpg"));
        tap(a, R.id.menus_ll, 0);
        tap(a, R.id.menus_ll, 1);
        tap(a, R.id.operations_ll, 2);
        save(a);
    }

    @Test
    public void shapeCamera() throws Exception {
        CameraShapeActivity a = start(CameraShapeActivity.class, new Intent());
        click(a, R.id.camera_r1_btn);
        find(a.findViewById(R.id.operations_ll), ListView.class).performItemClick(null, 1, 1);
        idle();
        tap(a, R.id.operations_ll, 2);
        assertEquals(1002, pref("PREF_SHAPE_ID"));
        capture(a);
    }

    @Test
    public void blenderCamera() throws Exception {
        CameraBlenderActivity a = start(CameraBlenderActivity.class, new Intent());
        click(a, R.id.camera_r1_btn);
        tap(a, R.id.operations_ll, 7);
        assertEquals(7, pref("PREF_BLENDER_ID"));
        capture(a);
    }

    @Test
    public void blenderEditor() throws Exception {
        PhotoBlenderBaseActivity a = editor(PhotoBlenderBaseActivity.class, photo("a.jpg"), photo("b.jpg"));
        BlenderEditorGLSV s = (BlenderEditorGLSV) surface(a);
        tap(a, R.id.menus_ll, 0);
        tap(a, R.id.operations_ll, 2);
        tap(a, R.id.menus_ll, 2);
        find(a.findViewById(R.id.operations_ll), SeekBar.class).setProgress(50);
        assertEquals(0.1f, s.getBlurV(), 1e-6);
        save(a);
    }

    @Test
    public void selfieCamera() throws Exception {
        File target = File.createTempFile("selfie", ".jpg");
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(target));
        CameraSelfieActivity a = start(CameraSelfieActivity.class, capture);
        click(a, R.id.camera_r1_btn);
        tap(a, R.id.operations_ll, 4);
        assertEquals(4, pref("PREF_EFFECT_ID"));
        click(a, R.id.camera_capture_ib);
        CmGLSV s = surface(a);
        gl(s, () -> s.onDrawFrame(null));
        assertTrue(target.length() > 0);
        assertEquals(target, shadowOf(a).getResultIntent().getSerializableExtra("INTENT_FILE"));
    }

    @Test
    public void filtersEditor() throws Exception {
        FiltersEditorBaseActivity a = editor(FiltersEditorBaseActivity.class, photo("in.jpg"));
        ViewGroup row = (ViewGroup) find(a.findViewById(R.id.menus_ll), FrameLayout.class).getChildAt(0);
        assertEquals(28, row.getChildCount());
        tap(a, R.id.menus_ll, 5);
        assertEquals(a.getResources().getColor(R.color.gallery_color), ((ColorDrawable) row.getChildAt(5).getBackground()).getColor());
        save(a);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoFilters() throws Exception {
        PhotoFiltersBaseActivity a = editor(PhotoFiltersBaseActivity.class, photo("in.jpg"));
        tap(a, R.id.menus_ll, 4);
        tap(a, R.id.operations_ll, 2);
        tap(a, R.id.menus_ll, 0);
        save(a);
    }

    @Test
    public void adjustEditorWithReset() throws Exception {
        PhotoAdjustBaseActivity a = editor(PhotoAdjustBaseActivity.class, photo("in.jpg"));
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
        PhotoAlignmentBaseActivity a = start(PhotoAlignmentBaseActivity.class, new Intent().putExtra("INTENT_FILES",
                new File[]{photo("in.jpg")}).putExtra("INTENT_FILE", out).putExtra("INTENT_DONE_TO_FINISH", true));
        assertEquals(a.getString(R.string.alignment_bottom_text),
                find(a.findViewById(R.id.operations_ll), TextView.class).getText().toString());
        save(a);
    }
}
