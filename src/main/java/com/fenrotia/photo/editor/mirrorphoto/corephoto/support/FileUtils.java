/*
 * Resolves an image Uri to a file path. File Uris and Uris with no scheme give their path, and
 * media document Uris are looked up in the media store by id. Other content Uris use their _data
 * column or, lacking one, a copy of their stream in the cache folder. Any other scheme gives null.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.support;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.fenrotia.photo.editor.effect.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {

    public static String getPath(Context context, Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // The document id has the form type:id; the part after the colon is the media row id.
            String id = DocumentsContract.getDocumentId(uri).split(":")[1];
            return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{id});
        }
        // Non-media document Uris fall through to here and, being content Uris, are queried
        // directly.
        if (!"content".equalsIgnoreCase(scheme)) {
            return null;
        }
        String path = getDataColumn(context, uri, null, null);
        return path != null ? path : copyToCache(context, uri);
    }

    /**
     * A provider with no _data column (a FileProvider) gives only its stream: copied into the cache.
     */
    private static String copyToCache(Context context, Uri uri) {
        try {
            // createTempFile gives each copy a unique name in the cache folder.
            File file = File.createTempFile("shared", ".jpg", context.getCacheDir());
            Utils.copy(context.getContentResolver().openInputStream(uri), new FileOutputStream(file));
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, args, null);
            // Only the first row is read; an empty cursor, a missing column or a failed query all
            // give null, and the cursor is closed in every case.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
