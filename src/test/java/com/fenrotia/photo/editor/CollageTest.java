/*
 * Robolectric tests that drive MainActivity's collage screen end to end. They cover filling a
 * layout's cells with picked photos and then saving and sharing it, masking a photo over a pattern
 * layout, and loading a sticker from the content server before changing its opacity and size. The
 * helpers simulate taps, build solid-colour photos and feed them back as picker results. start
 * clears WorkSpace's static fields so one test's images and background do not leak into the next.
 */
package com.fenrotia.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrotia.photo.editor.classes.StickerImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {
    @Rule
    public final ContentServerRule content = new ContentServerRule();
    MainActivity activity;

    @Before
    public void start() {
        // WorkSpace fields are static and would otherwise carry the previous test's images and
        // background into this activity.
        Arrays.fill(WorkSpace.imageBitmaps, null);
        WorkSpace.bgImageNum = -1;
        activity = Robolectric.setupActivity(MainActivity.class);
        // Runs the tasks posted during setup before any test starts.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void choose(int position) {
        ((GridView) activity.findViewById(R.id.gridView)).performItemClick(null, position, position);
    }

    static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static Bitmap photo(int color) {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    static void assertNear(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            // Checks the blue, green and red bytes in turn, each within 40 of the expected value;
            // alpha in the top byte is not compared, so small colour shifts pass.
            assertEquals(expected >> shift & 255, actual >> shift & 255, 40);
        }
    }

    void fill(View collage, float x, float y, int color) throws Exception {
        touch(collage, MotionEvent.ACTION_DOWN, x, y);
        touch(collage, MotionEvent.ACTION_UP, x, y);
        // Tapping a cell must have asked for a content picker; that intent is then answered with
        // the file written below.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File file = File.createTempFile("photo", ".png");
        photo(color).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void chosenLayoutFilledWithPhotosIsSavedAndShared() throws Exception {
        choose(0);
        // Grid item 0 corresponds to layout number 1; the points at x = w/4 and 3w/4 are the two
        // cells it is expected to have.
        assertEquals(1, activity.previouseSelectedGridNumber);
        View collage = activity.findViewById(R.id.collage);
        int w = collage.getWidth(), h = collage.getHeight();
        fill(collage, w / 4, h / 2, Color.RED);
        fill(collage, w * 3 / 4, h / 2, Color.BLUE);
        activity.findViewById(R.id.btnSave).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String path = shadowOf(dialog).getMessage().toString().replace("Image is saved at ", "");
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertNear(Color.RED, saved.getPixel(w / 4, h / 2));
        assertNear(Color.BLUE, saved.getPixel(w * 3 / 4, h / 2));
        // A point on the top edge between the two cells must stay white rather than take a photo's
        // colour.
        assertNear(Color.WHITE, saved.getPixel(w / 2, 1));
        // Drops the intents queued so far, so the next started one is the share.
        shadowOf(activity).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps a send intent whose stream is the saved file.
        assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void fancyLayoutMasksPhotosOverThePattern() {
        choose(63);
        // Item 63 maps to layout number 256.
        assertEquals(256, activity.previouseSelectedGridNumber);
        WorkSpace.imageBitmaps[0] = photo(Color.GREEN);
        WorkSpace.bgImageNum = 0;
        View v = WorkSpace.workLayer;
        Bitmap shot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(shot));
        // A seventh of the width is taken as one cell. The centre of that cell at mid-height must
        // show the green photo, while a point near the top-left corner shows the pattern's first
        // pixel.
        int cell = shot.getWidth() / 7;
        assertEquals(Color.GREEN, shot.getPixel(cell / 2, shot.getHeight() / 2));
        Bitmap pattern = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bitmap_pattern_0);
        assertEquals(pattern.getPixel(0, 0), shot.getPixel(cell / 8, shot.getHeight() / 20));
    }

    @Test
    public void stickerFromServerTakesSliderOpacity() throws Exception {
        activity.findViewById(R.id.btnSticker).performClick();
        idle();
        RecyclerView stickers = (RecyclerView) activity.findViewById(R.id.rlSubSticker);
        RecyclerView categories = (RecyclerView) activity.findViewById(R.id.rlSticker);
        // Stickers and categories come from ContentServerRule's server; await pumps the main
        // looper until both lists have rows and the first category image is a bitmap.
        ContentServerRule.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return stickers.getChildCount() > 0 && categories.getChildCount() > 0
                        && loaded(categories.getChildAt(0).findViewById(R.id.thumbImageView));
            }
        });
        // The category row shows its image and the whole of its name.
        View category = categories.getChildAt(0);
        assertTrue(loaded(category.findViewById(R.id.thumbImageView)));
        TextView name = (TextView) category.findViewById(R.id.tvCategoryName);
        assertEquals("Hearts", name.getText().toString());
        // At least one full line plus padding, so the name is not clipped vertically.
        assertTrue(name.getHeight() >= name.getLineHeight() + name.getPaddingTop() + name.getPaddingBottom());
        stickers.getChildAt(0).performClick();
        // Clicking a sticker adds it as the first child of the sticker layer.
        StickerImageView sticker = (StickerImageView) WorkSpace.layerStickers.getChildAt(0);
        ContentServerRule.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return loaded(sticker);
            }
        });
        assertTrue(loaded(sticker));
        assertEquals(1f, sticker.getMyAlpha(), 0);
        activity.findViewById(R.id.imageButtonStickerOpacity).performClick();
        View bar = activity.findViewById(R.id.seekBarStickerOpacity);
        // A touch 60% of the way down the bar is expected to give an opacity of about 0.4.
        touch(bar, MotionEvent.ACTION_DOWN, 0, bar.getHeight() * 0.6f);
        assertEquals(0.4f, sticker.getMyAlpha(), 0.02f);
        // It comes in at a sticker's size, not the collage's width, and spreading two fingers
        // on it scales it: from 300 to 600 pixels apart doubles it.
        idle();
        assertTrue(sticker.getWidth() * 2 < WorkSpace.layerStickers.getWidth());
        touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
        // The first finger goes down at (10, 10). The second lands as pointer index 1 (shifted by
        // 8), 200 pixels away, then moves to 300 and 600 away.
        for (float[] step : new float[][]{{MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 210}, {MotionEvent.ACTION_MOVE, 310}, {MotionEvent.ACTION_MOVE, 610}}) {
            sticker.dispatchTouchEvent(twoFingers((int) step[0], step[1]));
        }
        assertEquals(2f, sticker.getScaleX(), 0.01f);
    }

    static boolean loaded(View image) {
        // True only once a bitmap drawable has been set on the image view.
        return ((ImageView) image).getDrawable() instanceof BitmapDrawable;
    }

    /** The first finger stays at (10, 10), the second is at (x, 10). */
    static MotionEvent twoFingers(int action, float x) {
        // Pointer ids 0 and 1 keep the two fingers apart across events.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        ids[1].id = 1;
        at[0].x = 10;
        at[0].y = at[1].y = 10;
        at[1].x = x;
        // Two pointers with no meta or button state, precision 1, and zero device, edge flags,
        // source and flags.
        return MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
