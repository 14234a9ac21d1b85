/*
 * Small helpers for opening and releasing the legacy camera, reading the screen width, checking
 * the API level and choosing a preview size.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.support;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;

import java.util.List;

public class CameraUtils {

    public static Camera getCameraInstance(int cameraId) {
        try {
            return Camera.open(cameraId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void releaseCamera(Camera camera) {
        if (camera != null) {
            camera.release();
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean hasICS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * The size whose aspect ratio is nearest width/height; among near-equal ratios, the one nearest in height.
     */
    public static Camera.Size getPerfectPreviewSize(List<Camera.Size> sizes, int width, int height) {
        double target = (double) width / height;
        Camera.Size best = null;
        double bestDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double diff = Math.abs((double) size.width / size.height - target);
            // Ratios within 0.01 of the best count as equal, and then the height nearer the target
            // wins: a 1920x1080 target prefers 1920x1080 over 1280x720, though both ratios match.
            // An empty list returns null.
            if (best == null || diff < bestDiff - 0.01
                    || (diff < bestDiff + 0.01 && Math.abs(size.height - height) < Math.abs(best.height - height))) {
                best = size;
                bestDiff = Math.min(diff, bestDiff);
            }
        }
        return best;
    }
}
