/*
 * Collects static helpers for time stamps, toasts, file listing, bitmap loading and rotation,
 * package lookups and unit conversion. An instance part writes JPEGs and reads assets through a
 * stored application context. That instance is a lazily created singleton: init must run before
 * getInstantce, which otherwise returns null. Names built from getTimeStamp sort lexically in time
 * order, and readFiles relies on that to put the newest timestamp-named files first.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.support;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.Toast;

import com.fenrotia.photo.editor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AppUtils {
    /**
     * Set once by init and never replaced; it holds the application context, so no activity is
     * retained.
     */
    private static AppUtils instance;
    private Context ctx;

    private AppUtils(Context context) {
        this.ctx = context;
    }

    public static AppUtils getInstantce() {
        return instance;
    }

    /**
     * CfManager is initialised on every call, while the singleton is created only the first time.
     */
    public static synchronized void init(Context context) {
        CfManager.init(context.getApplicationContext());
        if (instance == null) {
            instance = new AppUtils(context.getApplicationContext());
        }
    }

    public static String getTimeStamp() {
        // Fixed-width fields and a pinned locale make string order match time order.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Newest first for timestamped names; null when the folder cannot be listed.
     */
    public static List<File> readFiles(File folder, final String extension) {
        File[] files = folder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Only the file name is lowercased, so extension must be given in lowercase to
                // match.
                return name.toLowerCase(Locale.US).endsWith(extension);
            }
        });
        if (files == null) {
            return null;
        }
        List<File> list = new ArrayList<>(Arrays.asList(files));
        // File compares by path name, so reverse order puts later timestamped names first.
        Collections.sort(list, Collections.reverseOrder());
        return list;
    }

    public static Bitmap readFileBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample while both halved sides still exceed the request: 4000x3000 for
        // 1000x1000 stops at 2 and decodes 2000x1500. If the bounds read fails, the sides are -1
        // and the sample stays 1.
        while (options.outWidth / (options.inSampleSize * 2) > reqWidth
                && options.outHeight / (options.inSampleSize * 2) > reqHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Turns the shot upright for the device orientation (0..359, -1 unknown), snapped to 90 degrees.
     */
    public static Bitmap rotateImageIfRequired(Bitmap bitmap, int orientation) {
        // Rounds to the nearest quarter turn: 30 gives 0, 100 gives 90, 320 gives 0 through 360 %
        // 360, and -1 gives 0, so an unknown orientation leaves the image as is.
        int degrees = (orientation + 45) / 90 * 90 % 360;
        if (degrees == 0) {
            // The input bitmap itself is returned when no turn is needed; otherwise a new,
            // filtered bitmap is returned.
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int dipToPX(Context context, int dp) {
        // Adding 0.5 rounds the result: 10 dp at density 1.75 gives 18 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void scanDeleteFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public File getRootFolder() {
        // A folder named after the app under the public Pictures directory, created if absent.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ctx.getString(R.string.app_name));
        folder.mkdirs();
        return folder;
    }

    public void copyImageToFile(Bitmap bitmap, File file) throws IOException {
        // Creates the parent folders, writes at JPEG quality 100 and closes the stream even if
        // compressing throws, then asks the media scanner to index the file.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
        MediaScannerConnection.scanFile(ctx, new String[]{file.getAbsolutePath()}, null, null);
    }

    public void copySelfieCameraFromIntentImageToFile(Activity activity, Bitmap bitmap, File file) throws IOException {
        copyImageToFile(bitmap, file);
    }

    public Bitmap readAssetBitmap(String path) {
        try {
            InputStream in = ctx.getAssets().open(path);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // Any IO failure while opening or reading the asset gives null.
            return null;
        }
    }

    /**
     * True when the package manager knows the package name.
     */
    public boolean isPackageExisted(String packageName) {
        try {
            ctx.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
