/*
 * Splits the frame into equal-height rows from the top, and each row into equal-width cells
 * numbered left to right, row after row; every entry of rows takes a row's height, even one of 0
 * cells.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.collage.grid;

import android.graphics.RectF;

/**
 * Equal-height rows from the top; rows[r] is the number of equal-width parts in row r.
 */
public class GeneralFC extends AbstractGrid {
    private int[] rows;

    public GeneralFC(int[] rows) {
        this.rows = rows;
    }

    @Override
    public RectF[] getCells() {
        int count = 0;
        for (int n : rows) {
            count += n;
        }
        RectF[] cells = new RectF[count];
        int k = 0;
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < rows[r]; c++) {
                // Example rows {2, 1}: (0, 0, 0.5, 0.5), (0.5, 0, 1, 0.5), (0, 0.5, 1, 1).
                cells[k++] = new RectF((float) c / rows[r], (float) r / rows.length,
                        (float) (c + 1) / rows[r], (float) (r + 1) / rows.length);
            }
        }
        return cells;
    }
}
