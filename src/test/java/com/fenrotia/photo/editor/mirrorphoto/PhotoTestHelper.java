/*
 * Shared Robolectric helpers for the photo-screen tests: a GLES20 shadow that reports fixed
 * limits, a writer of blank square JPEG files, and routines that launch an activity, find its
 * CmGLSV surface and drive it. start builds the activity, and when a surface is found it runs
 * surface creation and sizing on the GL thread through gl, then draws one frame. gl blocks until
 * the queued work ends, rethrows any failure on the test thread, then idles the main looper so UI
 * work posted from the GL thread runs. save depends on that order: draw, click Done, draw again,
 * then check the output.
 */
package com.fenrotia.photo.editor.mirrorphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.CmGLSV;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** What the photo-part tests share: the GPU, photo files, starting screens and driving their GL thread. */
public class PhotoTestHelper {
    /** A GPU with 16 texture units and 2048px textures, so text, stickers and every collage photo load. */
    @Implements(GLES20.class)
    public static class Gpu extends ShadowGLES20 {
        @Implementation
        protected static void glGetIntegerv(int pname, int[] params, int offset) {
            // Every integer query is answered, not just the two limits: GL_MAX_TEXTURE_SIZE gets
            // 2048, any other pname gets 16, and only params[offset] is written.
            params[offset] = pname == GLES20.GL_MAX_TEXTURE_SIZE ? 2048 : 16;
        }
    }

    /**
     * Creates dir if needed and writes a size-by-size ARGB_8888 bitmap as a quality-90 JPEG; the
     * pixels are never set, so the photo is blank.
     */
    static File photo(File dir, String name, int size) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        // try-with-resources closes the stream before the file is returned, so readers see the
        // whole JPEG.
        try (FileOutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        return f;
    }

    /** Starts what the intent names; a GL screen gets its surface created, sized and drawn. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent, boolean forResult) throws Exception {
        // The class is loaded by the name in the intent's component, so the intent must be
        // explicit.
        ActivityController<T> c = Robolectric.buildActivity(
                (Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        if (forResult) {
            // Set before setup so the activity sees a caller; save later reads the result code and
            // result intent.
            shadowOf(c.get()).setCallingActivity(new ComponentName(RuntimeEnvironment.getApplication(), "Caller"));
        }
        T a = c.setup().get();
        CmGLSV s = surface(a);
        if (s != null) {
            // A screen with preview_rl gets a 256x320 surface; one with only center_rl gets
            // 256x256.
            final int h = a.findViewById(R.id.preview_rl) == null ? 256 : 320;
            gl(s, new Runnable() {
                @Override
                public void run() {
                    // The GL10 and EGLConfig arguments are passed as null because the test calls
                    // the callbacks directly.
                    s.onSurfaceCreated(null, null);
                    s.onSurfaceChanged(null, 256, h);
                }
            });
            draw(s);
        }
        return a;
    }

    /**
     * preview_rl is tried before center_rl; its first child must be the CmGLSV, and null is
     * returned when neither id exists.
     */
    static CmGLSV surface(Activity a) {
        View rl = a.findViewById(R.id.preview_rl);
        rl = rl != null ? rl : a.findViewById(R.id.center_rl);
        return rl == null ? null : (CmGLSV) ((ViewGroup) rl).getChildAt(0);
    }

    /** Runs r on the surface's GL thread, then the UI work it posted. */
    static void gl(CmGLSV s, Runnable r) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // A one-slot array lets the inner runnable hand a Throwable back, since captured locals
        // must be effectively final.
        Throwable[] err = new Throwable[1];
        s.queueEvent(new Runnable() {
            @Override
            public void run() {
                try {
                    r.run();
                } catch (Throwable t) {
                    err[0] = t;
                }
                // Counted down after the catch, so the latch is released even when r throws.
                done.countDown();
            }
        });
        // Fails after 20 seconds instead of hanging when the GL thread never runs the event.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        if (err[0] != null) {
            throw new AssertionError(err[0]);
        }
        // Runs the main-looper tasks the GL work posted, so callers see their effects.
        idle();
    }

    /** Draws one frame on the surface's GL thread. */
    static void draw(final CmGLSV s) throws Exception {
        gl(s, new Runnable() {
            @Override
            public void run() {
                s.onDrawFrame(null);
            }
        });
    }

    static void idle() {
        // Runs main-looper tasks due within one second of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling after the click lets posted handlers finish before the caller asserts.
        idle();
    }

    /** At 360dp each visible label of the button row is on one line: no word breaks. */
    public static void oneLine(View row) {
        // Only direct children are checked, and only visible TextViews; the label text is the
        // assertion message, so a failure names it.
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            View v = ((ViewGroup) row).getChildAt(i);
            if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
                assertEquals(((TextView) v).getText().toString(), 1, ((TextView) v).getLineCount());
            }
        }
    }

    /**
     * Depth-first: returns v itself when it matches, else the first match among descendants in
     * child order, or null.
     */
    static <T> T find(View v, Class<T> c) {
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

    /** The screen shows the edits; Done captures the next frame: the output is written and returned. */
    static void save(Activity a) throws Exception {
        // The output path is read from the INTENT_FILE extra, so the launching intent must carry
        // it.
        File out = (File) a.getIntent().getSerializableExtra("INTENT_FILE");
        CmGLSV s = surface(a);
        draw(s);
        click(a, R.id.action_done);
        // The frame drawn after Done is the one captured, so the file and result checks come after
        // it.
        draw(s);
        assertTrue(out.length() > 0);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(out, shadowOf(a).getResultIntent().getSerializableExtra("INTENT_FILE"));
        assertTrue(a.isFinishing());
    }
}
