/*
 * Checks how Utils and FileUtils turn a Uri into a file path. File URIs and bare paths give the
 * path itself. A content URI is resolved by reading its _data column through a cursor registered
 * on the shadow content resolver. An http URI gives null.
 */
package com.fenrotia.photo.editor.effect.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void fileAndPlainPathUrisResolveToThePath() {
        assertEquals("/sdcard/a.jpg", Utils.getFilePath(ctx, Uri.parse("file:///sdcard/a.jpg")));
        assertEquals("/sdcard/b.jpg", Utils.getPath(ctx, Uri.parse("/sdcard/b.jpg")));
    }

    @Test
    public void contentUriResolvesThroughItsDataColumn() {
        Uri uri = Uri.parse("content://com.example.photos/7");
        // The fake cursor answers only what the lookup needs: there is always a first row, _data
        // is at index 0 and any other column is -1, and every index returns the same string.
        // close() does nothing.
        shadowOf(ctx.getContentResolver()).setCursor(uri, new BaseCursor() {
            public boolean moveToFirst() { return true; }
            public int getColumnIndexOrThrow(String column) { return "_data".equals(column) ? 0 : -1; }
            public String getString(int index) { return "/sdcard/DCIM/7.jpg"; }
            public void close() { }
        });
        assertEquals("/sdcard/DCIM/7.jpg", FileUtils.getPath(ctx, uri));
        assertNull(FileUtils.getPath(ctx, Uri.parse("http://example.com/a.jpg")));
    }
}
