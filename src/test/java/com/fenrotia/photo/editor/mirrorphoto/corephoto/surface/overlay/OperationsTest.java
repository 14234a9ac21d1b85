/*
 * Checks collage layouts: hit-testing and a viewport of a GeneralFC grid built from {1,2}, the
 * mask a GeneralCurve draws into a 100x100 ALPHA_8 bitmap sampled at fixed points, and that
 * TemplateGenerator returns grids and curves with exactly the part count asked for 1 through 5.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.TemplateGenerator;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.collage.ILayout;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.collage.curve.GeneralCurve;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.collage.curve.ICurve;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.collage.grid.GeneralFC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class OperationsTest {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gridAndCurveFindThePartUnderAPoint() {
        ILayout grid = new GeneralFC(new int[]{1, 2});
        grid.setBorderWidth(0.02f);
        // Parts are computed after the border width is set, so the 0.02 border is counted in them.
        grid.updateParts();
        // Expected: part 0 at (0.5,0.25), part 2 at (0.75,0.75), and -1 at y=0.005, which lies
        // inside the 0.02 border.
        assertEquals(0, grid.getIndex(0.5f, 0.25f));
        assertEquals(2, grid.getIndex(0.75f, 0.75f));
        assertEquals(-1, grid.getIndex(0.5f, 0.005f));
        assertTrue(grid.getViewPort(0).top > 0.5f);

        ICurve curve = new GeneralCurve(new int[]{1, 2});
        Bitmap mask = Bitmap.createBitmap(100, 100, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(mask);
        curve.setBorderWidth(0.04f);
        curve.initPaths(100, 100);
        curve.drawPaths(canvas);
        curve.drawBorder(canvas, 2);
        // Each row is x, y and the expected alpha at that pixel; the message "x,y" names a failing
        // sample.
        int[][] expected = {{50, 20, 1}, {25, 53, 1}, {75, 80, 3}, {20, 80, 2}, {43, 75, 0}, {97, 75, 10}};
        for (int[] e : expected) {
            assertEquals(e[0] + "," + e[1], e[2], Color.alpha(mask.getPixel(e[0], e[1])));
        }
    }

    @Test
    public void templatesHaveThePartCountsAsked() {
        int grids = 0;
        for (int n = 1; n <= 5; n++) {
            for (Object o : TemplateGenerator.loadGrids(n)) {
                assertEquals(n, ((ILayout) o).getPartCount());
                grids++;
            }
            for (Object o : TemplateGenerator.loadCurves(n)) {
                assertEquals(n, ((ICurve) o).getPartCount());
            }
        }
        // grids is counted over all five part counts, and more than 27 grids in total are
        // expected.
        assertTrue(grids > 27);
        assertTrue(TemplateGenerator.loadAllCurves(5).size() > 27);
    }
}
