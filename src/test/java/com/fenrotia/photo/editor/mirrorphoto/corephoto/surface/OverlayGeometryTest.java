/*
 * Drives an EditorBaseGLSV and a MirrorGLSV straight from the test thread, with queueEvent
 * overridden to run work at once, over a blank 200x100 PNG. Each view is created, given the photo
 * as an overlay, then sized; the first overlay's fit ratios, position, scale, angle and
 * hit-testing are then checked. Synthetic MotionEvents stand in for fingers: one finger drags, two
 * fingers scale and rotate, and a drag that would leave the surface is expected to leave the
 * center unmoved.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.AppUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.Overlay;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.MirrorGLSV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class OverlayGeometryTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Every callback is empty; the tests read overlay state directly instead.
     */
    private final GLSVListener listener = new GLSVListener() {
        public void onImageReady(Bitmap bitmap) {}
        public void onImagesLoaded() {}
        public void onViewReady() {}
        public void onSurfaceCreated() {}
        public void onSurfaceChanged(int width, int height) {}
        public void onOverlaySelect(Overlay overlay) {}
        public void onOverlayMove(Overlay overlay) {}
        public void onOverlayRemoved(Overlay overlay) {}
    };
    private File photo;
    private EditorBaseGLSV editor;
    private Overlay image;

    @Before
    public void setUp() throws Exception {
        AppUtils.init(ctx);
        photo = new File(ctx.getCacheDir(), "photo.png");
        // 200x100 gives a 2:1 photo, so on the 1000x1000 surface the test expects width ratio 1
        // and height ratio 0.5.
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", photo);
        editor = new EditorBaseGLSV(ctx, listener) {
            @Override
            public void queueEvent(Runnable r) {
                r.run();
            }
        };
        start(editor, 1000, 1000);
        image = editor.overlays.get(0);
    }

    private void start(EditorBaseGLSV view, int w, int h) {
        // Order matters: surface created, overlays added, then sized, as in start of a real
        // screen.
        view.onSurfaceCreated(null, null);
        view.addOverlays(new File[]{photo});
        view.onSurfaceChanged(null, w, h);
    }

    private void touch(int action, float... xy) {
        // xy holds one x,y pair per pointer; pointer i gets id i.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Arguments are downTime 0, eventTime 0, action, pointer count, properties, coordinates,
        // then meta and button state 0, x and y precision 1, and device, edge flags, source and
        // flags 0.
        editor.onTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void photoIsFittedAndFollowsTheDraggingFinger() {
        assertEquals(1f, image.getWidthRatio(), 1e-5);
        assertEquals(0.5f, image.getHeightRatio(), 1e-5);
        assertFalse(image.containsPoint(0, -300));
        touch(MotionEvent.ACTION_DOWN, 500, 500);
        // A 100px right, 50px down drag is expected to move the center from (0,0) to (100,50).
        touch(MotionEvent.ACTION_MOVE, 600, 550);
        assertEquals(100f, image.getCenterX(), 1e-3);
        assertEquals(50f, image.getCenterY(), 1e-3);
        assertTrue(image.containsPoint(550, 280));
        assertFalse(image.containsPoint(-450, 50));
    }

    @Test
    public void twoFingersScaleAndRotateThePhoto() {
        touch(MotionEvent.ACTION_DOWN, 500, 500);
        // The pointer index 1 is packed into the action by shifting; the second finger starts at
        // (600,500), 100px from the first.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 500, 500, 600, 500);
        // The fingers end 200px apart instead of 100, giving scale 2, and the line between them
        // turns from (100,0) to (0,200), a quarter turn, giving PI/2.
        touch(MotionEvent.ACTION_MOVE, 550, 400, 550, 600);
        assertEquals(2f, image.getScaleX(), 1e-4);
        assertEquals(Math.PI / 2, image.getAngle(), 1e-4);
        assertTrue(image.containsPoint(0, 900));
        assertFalse(image.containsPoint(700, 0));
    }

    @Test
    public void dragThatWouldLeaveTheSurfaceIsRefused() {
        touch(MotionEvent.ACTION_DOWN, 500, 500);
        // A 600px drag right; the expected center stays exactly 0, so the move is refused whole,
        // not clamped.
        touch(MotionEvent.ACTION_MOVE, 1100, 500);
        assertEquals(0f, image.getCenterX(), 0);
    }

    @Test
    public void anEmptyFileArrayAddsNoOverlay() {
        EditorBaseGLSV empty = new EditorBaseGLSV(ctx, listener) {
            @Override
            public void queueEvent(Runnable r) {
                r.run();
            }
        };
        empty.onSurfaceCreated(null, null);
        // An empty array must leave the overlay list empty.
        empty.addOverlays(new File[0]);
        assertTrue(empty.overlays.isEmpty());
    }

    @Test
    public void mirrorPhotoCoversTheSurfaceAndKeepsItsSize() {
        MirrorGLSV mirror = new MirrorGLSV(ctx, listener) {
            @Override
            public void queueEvent(Runnable r) {
                r.run();
            }
        };
        // On a 1000x600 surface the mirror overlay has both ratios 1 while its image width stays
        // the photo's 200 pixels.
        start(mirror, 1000, 600);
        Overlay overlay = mirror.overlays.get(0);
        assertEquals(1f, overlay.getWidthRatio(), 0);
        assertEquals(1f, overlay.getHeightRatio(), 0);
        assertEquals(200f, overlay.getImageWidth(), 0);
    }
}
