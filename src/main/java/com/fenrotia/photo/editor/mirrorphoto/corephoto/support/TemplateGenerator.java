/*
 * Builds collage templates for a photo count by listing every ordered way to split the count into
 * rows of positive sizes, then wrapping each split in a GeneralFC grid or a GeneralCurve. The
 * recursive addRows, shared by both loaders, puts splits with the biggest first row first and
 * stops once 40 are collected, so counts of 7 and up get only the first 40 of their 2^(n-1)
 * splits. loadAllCurves joins the curve lists for counts 1 to max.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.support;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.collage.curve.GeneralCurve;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.collage.grid.GeneralFC;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collage templates: one per way of splitting the photos into rows (at most 40 per count).
 */
public class TemplateGenerator {
    private static final int MAX_TEMPLATES = 40;

    public static List loadGrids(int photoCount) {
        List<int[]> rows = new ArrayList<>();
        addRows(rows, new int[0], photoCount);
        List grids = new ArrayList();
        for (int[] r : rows) {
            grids.add(new GeneralFC(r));
        }
        return grids;
    }

    public static List loadCurves(int photoCount) {
        List<int[]> rows = new ArrayList<>();
        addRows(rows, new int[0], photoCount);
        List curves = new ArrayList();
        for (int[] r : rows) {
            curves.add(new GeneralCurve(r));
        }
        return curves;
    }

    public static List loadAllCurves(int max) {
        List curves = new ArrayList();
        for (int i = 1; i <= max; i++) {
            curves.addAll(loadCurves(i));
        }
        return curves;
    }

    /**
     * Depth-first: rows is the prefix so far and left the photos still to place, and each step
     * makes a new array, so stored results share no storage. For 3 the order is [3], [2,1], [1,2],
     * [1,1,1].
     */
    private static void addRows(List<int[]> result, int[] rows, int left) {
        if (result.size() >= MAX_TEMPLATES) {
            return;
        }
        if (left == 0) {
            result.add(rows);
            return;
        }
        for (int k = left; k >= 1; k--) {
            int[] next = Arrays.copyOf(rows, rows.length + 1);
            next[rows.length] = k;
            addRows(result, next, left - k);
        }
    }
}
