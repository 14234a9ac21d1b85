/*
 * Rectangular collage layout built on a subclass's cells: updateParts turns each cell into a GL
 * viewport inset by the border, getViewPort builds these lazily, and getIndex hit-tests touches
 * against them. Parts are cached, so after setBorderWidth or a change of cells updateParts must
 * run again before the new insets take effect. getThumb and getShaderContent work from the cells
 * alone.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.collage.grid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.OriginalOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.collage.ILayout;

/**
 * Grid of rectangular cells. As a camera operation its content shows the shot parts from
 * inputImageTextureSplit and pales the parts still to shoot.
 */
public abstract class AbstractGrid extends OriginalOperation implements ILayout {
    protected float borderWidth;
    protected RectF[] parts;

    public AbstractGrid() {
        super(null, null);
    }

    /**
     * Cells as edges (left, top, right, bottom) in fractions, y from the top.
     */
    public abstract RectF[] getCells();

    @Override
    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    @Override
    public void updateParts() {
        RectF[] cells = getCells();
        parts = new RectF[cells.length];
        for (int i = 0; i < cells.length; i++) {
            RectF c = cells[i];
            float l = c.left + inset(c.left), r = c.right - inset(c.right);
            float t = c.top + inset(c.top), b = c.bottom - inset(c.bottom);
            // Bottom offset 1 - b flips y into GL order. Example: cell (0, 0, 0.5, 1) with border
            // 0.02 gives l 0.02, r 0.49, t 0.02, b 0.98, so the viewport is (0.02, 0.02, 0.47,
            // 0.96).
            parts[i] = new RectF(l, 1 - b, r - l, b - t);
        }
    }

    private float inset(float edge) {
        // Edges on the frame get the full border, inner edges half, because the neighbour insets
        // the other half, so every gap is one border wide.
        return edge <= 0 || edge >= 1 ? borderWidth : borderWidth / 2;
    }

    @Override
    public RectF getViewPort(int index) {
        if (parts == null) {
            updateParts();
        }
        return parts[index];
    }

    @Override
    public int getPartCount() {
        return getCells().length;
    }

    @Override
    public int getIndex(float x, float y) {
        for (int i = 0; i < getPartCount(); i++) {
            RectF v = getViewPort(i);
            // Bounds are inclusive, so a point on a shared edge goes to the lower index; 1 - y
            // turns the top-down touch y into the viewports' bottom-up order.
            if (x >= v.left && x <= v.left + v.right && 1 - y >= v.top && 1 - y <= v.top + v.bottom) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Bitmap getThumb() {
        Bitmap bmp = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        for (RectF c : getCells()) {
            // Each cell shrinks 3 px on every side, so neighbours show a 6 px white gap.
            canvas.drawRect(c.left * 90 + 3, c.top * 90 + 3, c.right * 90 - 3, c.bottom * 90 - 3, paint);
        }
        return bmp;
    }

    @Override
    public String getShaderContent() {
        // splitMode below 0 takes the colour from the split texture, above 0 pales it (0.0 becomes
        // 0.6, 1.0 stays 1.0), and 0 leaves it unchanged.
        return "if(splitMode<0){texel=texture2D(inputImageTextureSplit,textureCoordinate).rgb;}\n"
                + "else if(splitMode>0){texel=texel*0.4+vec3(0.6,0.6,0.6);}\n";
    }
}
