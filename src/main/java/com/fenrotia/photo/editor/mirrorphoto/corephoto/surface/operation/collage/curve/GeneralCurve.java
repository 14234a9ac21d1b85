/*
 * Turns the rectangular cells of a GeneralFC row split into wavy closed paths and paints them into
 * a mask. buildPaths samples each cell edge and moves every point by a smooth displacement that is
 * zero on the frame's border, so the outer edge stays straight while inner edges bend.
 * initPaths(width, height) must run before drawPaths or drawBorder, since both read paths and the
 * pixel width. drawPaths gives part i alpha i+1 and then clears a gap of borderWidth, a fraction
 * of the width, along every edge. drawBorder marks the inner rim of one part, and getThumb builds
 * its own 90 px paths without needing init.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.collage.curve;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.OriginalOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.collage.grid.GeneralFC;

/**
 * The cells of GeneralFC(rows) bent by a wave that keeps the outer edge straight, so inner edges
 * become curves.
 */
public class GeneralCurve extends OriginalOperation implements ICurve {
    private static final float WAVE = 0.06f;
    private RectF[] cells;
    private Path[] paths;
    private float borderWidth;
    private int width;

    public GeneralCurve(int[] rows) {
        super(null, null);
        // Cells are computed once here, as fractions with y from the top.
        cells = new GeneralFC(rows).getCells();
    }

    private Path[] buildPaths(int w, int h) {
        Path[] result = new Path[cells.length];
        for (int i = 0; i < cells.length; i++) {
            RectF c = cells[i];
            // Edge e runs from corner e to corner e+1 (top, right, bottom, left); the k/16 steps
            // stop short of the end, which is the next edge's first point, so each cell gets 64
            // points and close() joins the last one back to the first.
            float[] xs = {c.left, c.right, c.right, c.left, c.left};
            float[] ys = {c.top, c.top, c.bottom, c.bottom, c.top};
            result[i] = new Path();
            for (int e = 0; e < 4; e++) {
                for (int k = 0; k < 16; k++) {
                    float x = xs[e] + (xs[e + 1] - xs[e]) * k / 16, y = ys[e] + (ys[e + 1] - ys[e]) * k / 16;
                    // The displacement depends only on the point, so two cells sharing an edge
                    // bend it the same way and leave no overlap or gap. On the border sin(PI*x) or
                    // sin(2*PI*y) is 0, and likewise for y, so border points stay put. Example:
                    // (0.5, 0.25) gets dx = 0.06*1*1 = 0.06 and dy = 0.06*0.707*sin(PI) = 0,
                    // landing at (0.56, 0.25).
                    float wx = x + WAVE * (float) (Math.sin(Math.PI * x) * Math.sin(2 * Math.PI * y));
                    float wy = y + WAVE * (float) (Math.sin(Math.PI * y) * Math.sin(2 * Math.PI * x));
                    if (e == 0 && k == 0) {
                        result[i].moveTo(wx * w, wy * h);
                    } else {
                        result[i].lineTo(wx * w, wy * h);
                    }
                }
            }
            result[i].close();
        }
        return result;
    }

    @Override
    public void initPaths(int width, int height) {
        this.width = width;
        paths = buildPaths(width, height);
    }

    @Override
    public void drawPaths(Canvas canvas) {
        // Clears the whole mask to alpha 0 first, so gaps and anything from an earlier draw read
        // as no part.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        Paint paint = new Paint();
        // SRC replaces rather than blends, so each filled pixel holds exactly i+1: part 0 gets 1,
        // part 2 gets 3.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        for (int i = 0; i < paths.length; i++) {
            paint.setAlpha(i + 1);
            canvas.drawPath(paths[i], paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is centred on each path, so a shared edge loses a full band split between
        // both neighbours, while the outer border keeps only the inner half. Example: 0.02 at
        // width 1000 clears 20 px between parts and 10 px at the frame.
        paint.setStrokeWidth(borderWidth * width);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // A stroke of width 0 would still clear a hairline.
        if (borderWidth > 0) {
            for (Path path : paths) {
                canvas.drawPath(path, paint);
            }
        }
    }

    @Override
    public void drawBorder(Canvas canvas, int index) {
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        paint.setAlpha(10);
        paint.setStyle(Paint.Style.STROKE);
        // Clipped to the part, only the inner half of this centred stroke shows, leaving a rim
        // (borderWidth + 0.01) * width wide; 0.02 at width 1000 gives a 60 px stroke and a 30 px
        // rim.
        paint.setStrokeWidth((borderWidth + 0.01f) * width * 2);
        // save and restore take the clip off again, so later drawing on the canvas is not limited
        // to this part.
        canvas.save();
        canvas.clipPath(paths[index]);
        canvas.drawPath(paths[index], paint);
        canvas.restore();
    }

    @Override
    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    @Override
    public int getPartCount() {
        return cells.length;
    }

    @Override
    public Bitmap getThumb() {
        Bitmap bmp = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        Paint line = new Paint();
        line.setColor(Color.WHITE);
        // The 5 px white outline over shared edges makes the gaps between gray cells visible.
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(5);
        for (Path path : buildPaths(90, 90)) {
            canvas.drawPath(path, paint);
            canvas.drawPath(path, line);
        }
        return bmp;
    }
}
