/*
 * Renders the current collage layout and turns a tap on a cell into a photo request. getLayout
 * lazily builds one shared template list, normal layouts first and fancy ones after, and maps a
 * layout index into it. onDraw and onTouchEvent both read the layout at WorkSpace._gridNumber.
 * onDraw pairs cell i with WorkSpace.imageBitmaps[i], and a tap on cell i calls pickImage(i).
 */
package com.fenrotia.photo.editor.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.WorkSpace;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.TemplateGenerator;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.collage.grid.AbstractGrid;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws collage layout WorkSpace._gridNumber with the chosen photos; a tap on a cell asks for its photo.
 */
public class GridImagesView extends View {
    private static List<AbstractGrid> layouts;

    public GridImagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Normal layouts 0-62 split 1 to 6 photos into rows; fancy layouts from FancyGridMaskNumber hold
     * 7 to 12 masked photos.
     */
    public static AbstractGrid getLayout(int index) {
        // The fancy block is filled round-robin: i = 0..5 take the first template for 7..12
        // photos, i = 6..11 the second, so entry i is template i / 6 of loadGrids(7 + i % 6).
        if (layouts == null) {
            layouts = new ArrayList<>();
            for (int n = 1; n <= 6; n++) {
                layouts.addAll(TemplateGenerator.loadGrids(n));
            }
            for (int i = 0; i < WorkSpace.TotalFancyGridCount; i++) {
                layouts.add((AbstractGrid) TemplateGenerator.loadGrids(7 + i % 6).get(i / 6));
            }
        }
        // Fancy indices are shifted to follow the normal block, so FancyGridMaskNumber + 2 becomes
        // TotalNormalGridCount + 2, the first 9-photo template. This holds only while the grids
        // for 1..6 photos number TotalNormalGridCount.
        return layouts.get(index < WorkSpace.FancyGridMaskNumber ? index
                : index - WorkSpace.FancyGridMaskNumber + WorkSpace.TotalNormalGridCount);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), d = WorkSpace.lineThinkness * Math.min(w, h) / 2;
        canvas.drawColor(WorkSpace.selColors[WorkSpace.bgColorNum]);
        Paint paint = new Paint();
        if (WorkSpace.bgImageNum >= 0) {
            paint.setShader(new BitmapShader(BitmapFactory.decodeResource(getResources(),
                    WorkSpace.bgImageBitmapResourceIds[WorkSpace.bgImageNum]), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            canvas.drawPaint(paint);
            // A fresh Paint keeps the tiled background shader off the cell bitmaps drawn with it.
            paint = new Paint();
        }
        if (WorkSpace.shadowSize > 0) {
            paint.setShadowLayer(WorkSpace.shadowSize, 0, 0, 0xff000000);
        }
        RectF[] cells = getLayout(WorkSpace._gridNumber).getCells();
        for (int i = 0; i < cells.length; i++) {
            RectF c = cells[i];
            // Fractions are spread over the area inside a border d, then each cell is inset by d,
            // so edges and neighbours both end up 2d apart. With w = 1000 and d = 10, a cell from
            // 0 to 0.5 spans 20 to 490, and the next one starts at 510.
            RectF r = new RectF(d + c.left * (w - 2 * d), d + c.top * (h - 2 * d), d + c.right * (w - 2 * d), d + c.bottom * (h - 2 * d));
            r.inset(d, d);
            // Width and height are held at 1 or more, since createBitmap rejects zero.
            Bitmap cell = Bitmap.createBitmap(Math.max(1, (int) r.width()), Math.max(1, (int) r.height()), Bitmap.Config.ARGB_8888);
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            p.setColor(0xffcccccc);
            Bitmap photo = WorkSpace.imageBitmaps[i];
            if (photo != null) {
                // The larger ratio makes the photo cover the cell, with the overflow cropped
                // evenly. A 400 x 200 cell and an 800 x 800 photo give s = 0.5, a 400 x 400 image
                // shifted up by 100.
                float s = Math.max(cell.getWidth() / (float) photo.getWidth(), cell.getHeight() / (float) photo.getHeight());
                Matrix m = new Matrix();
                m.setScale(s, s);
                m.postTranslate((cell.getWidth() - photo.getWidth() * s) / 2, (cell.getHeight() - photo.getHeight() * s) / 2);
                BitmapShader shader = new BitmapShader(photo, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                shader.setLocalMatrix(m);
                p.setShader(shader);
            }
            new Canvas(cell).drawRoundRect(new RectF(0, 0, cell.getWidth(), cell.getHeight()), WorkSpace.cornerRadius, WorkSpace.cornerRadius, p);
            if (WorkSpace._gridNumber >= WorkSpace.FancyGridMaskNumber) {
                cell = WorkSpace.getMaskedBitmap(cell, BitmapFactory.decodeResource(getResources(), R.drawable.grid_mask));
            }
            canvas.drawBitmap(cell, r.left, r.top, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            RectF[] cells = getLayout(WorkSpace._gridNumber).getCells();
            for (int i = 0; i < cells.length; i++) {
                // The tap is matched against the raw fractions, before border and inset, so a tap
                // in a gap still picks the cell around it.
                if (cells[i].contains(event.getX() / getWidth(), event.getY() / getHeight())) {
                    WorkSpace.mainActivity.pickImage(i);
                }
            }
        }
        // Consuming every event, ACTION_DOWN included, is what makes the view receive the
        // ACTION_UP.
        return true;
    }
}
