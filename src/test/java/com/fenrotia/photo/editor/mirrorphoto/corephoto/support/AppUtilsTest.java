/*
 * Checks AppUtils.rotateImageIfRequired: -1 and 350 degrees return the same bitmap, while 80, 180
 * and 280 degrees turn a red-then-blue image to the nearest quarter turn, judged by the pixel at
 * the top-left.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppUtilsTest {

    /**
     * A 2x1 image with red at x=0 and blue at x=1, so the direction of a turn shows in which color
     * lands at (0,0).
     */
    private Bitmap redLeftBlueRight() {
        Bitmap bitmap = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, Color.RED);
        bitmap.setPixel(1, 0, Color.BLUE);
        return bitmap;
    }

    @Test
    public void shotIsTurnedUprightForTheNearestQuarterTurn() {
        Bitmap bitmap = redLeftBlueRight();
        assertSame(bitmap, AppUtils.rotateImageIfRequired(bitmap, -1));
        assertSame(bitmap, AppUtils.rotateImageIfRequired(bitmap, 350));
        // 80 is treated as 90: the result is 1 pixel wide with red still at (0,0), whereas 280 and
        // 180 put blue there.
        Bitmap left = AppUtils.rotateImageIfRequired(bitmap, 80);
        assertEquals(1, left.getWidth());
        assertEquals(Color.RED, left.getPixel(0, 0));
        assertEquals(Color.BLUE, AppUtils.rotateImageIfRequired(bitmap, 280).getPixel(0, 0));
        assertEquals(Color.BLUE, AppUtils.rotateImageIfRequired(bitmap, 180).getPixel(0, 0));
    }
}
