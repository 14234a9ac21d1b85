/*
 * Static helpers shared by the effect screens. They cover string and boolean values in the private
 * "app_values" preferences, reads from the default preferences, a once-per-install analytics
 * event, and loading and showing interstitial ads. They also cover a connectivity check,
 * URI-to-path lookup, image sharing, file and asset copying, and launching the Adobe image editor.
 * The analytics instance is static and set only by newInstallationFound, so trackEvent logs
 * nothing before that call.
 */
package com.fenrotia.photo.editor.effect.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.adobe.creativesdk.aviary.AdobeImageIntent;
import com.adobe.creativesdk.aviary.internal.filters.ToolsFactory;
import com.fenrotia.photo.editor.ChooserActivity;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.AppUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.FileUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
    /**
     * Key names for the effect screens; PIPActivity returns PIP_IMAGE_PATH from imageExtra.
     */
    public static final String PIP_IMAGE_PATH = "PIP_IMAGE_PATH";
    public static final String BLENDER_IMAGE_PATH = "BLENDER_IMAGE_PATH";
    public static final String OVERLAY_IMAGE_PATH = "OVERLAY_IMAGE_PATH";
    private static final String TAG = "Utils";
    private static FirebaseAnalytics analytics;

    /**
     * saveValue and getValue use this file, which is separate from the default preferences read by
     * getBooleanSharePref and getSharePref.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_values", Context.MODE_PRIVATE);
    }

    public static void saveValue(Context context, String key, String value) {
        // commit writes synchronously, so the value is on disk when the call returns.
        prefs(context).edit().putString(key, value).commit();
    }

    public static void saveValue(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static String getValue(Context context, String key) {
        // A missing key gives an empty string here, whereas getSharePref gives null.
        return prefs(context).getString(key, "");
    }

    public static boolean getValue(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static String getDateTime(Context context, String key) {
        // Percent-encodes the stored string so it can go into a URI.
        return Uri.encode(getValue(context, key));
    }

    public static boolean getBooleanSharePref(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static String getSharePref(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    public static void newInstallationFound(Context context) {
        // Set before the check so that the trackEvent call below is not dropped.
        analytics = FirebaseAnalytics.getInstance(context);
        // The flag lives in "app_values", so the event is sent once until the app's data is
        // cleared.
        if (!getValue(context, "installationTracked", false)) {
            trackEvent("Installation", "New");
            saveValue(context, "installationTracked", true);
        }
    }

    public static void trackEvent(String category, String action) {
        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("action", action);
            // The category becomes the event name and the action its single parameter.
            analytics.logEvent(category, bundle);
        }
    }

    public static void printLog(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void printLogException(Exception e) {
        // String.valueOf turns a null message into the text "null" for the log call.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void initAds(Activity activity, InterstitialAd ad) {
        if (ad != null) {
            ad.loadAd(new AdRequest.Builder().build());
        }
    }

    public static void displayFullScreenAds(InterstitialAd ad) {
        // An ad that is still loading is skipped, not queued.
        if (ad != null && ad.isLoaded()) {
            ad.show();
        }
    }

    public static boolean isOnline(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network the lookup gives null, and so false.
        return info != null && info.isConnected();
    }

    public static String getFilePath(Context context, Uri uri) {
        return FileUtils.getPath(context, uri);
    }

    public static String getPath(Context context, Uri uri) {
        return FileUtils.getPath(context, uri);
    }

    public static void shareImage(Activity activity, Uri uri) {
        // A URI without a scheme is taken as a bare path and rewritten as a file URI.
        if (uri.getScheme() == null) {
            uri = Uri.fromFile(new File(uri.getPath()));
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(Intent.createChooser(intent, "Share Image"));
    }

    public static String createFileForShare(Activity activity, File src) throws IOException {
        // init must run before getInstantce supplies the root folder; the copy is named by a
        // timestamp.
        AppUtils.init(activity);
        File dst = new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg");
        copy(new FileInputStream(src), new FileOutputStream(dst));
        return dst.getAbsolutePath();
    }

    public static String readFromAssets(Context context, String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(context.getAssets().open(name), out);
        return out.toString("UTF-8");
    }

    /**
     * The finally block closes in and then out, so callers hand both streams over. Each pass
     * writes only the bytes actually read, and -1 ends the loop.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    public static void aviaryWithResultBack(Activity activity, Uri uri, ToolsFactory.Tools[] tools) {
        Intent intent = new AdobeImageIntent.Builder(activity).setData(uri).withToolList(tools).build();
        // The edited image comes back to the activity's onActivityResult under REQUEST_FOR_AVIARY.
        activity.startActivityForResult(intent, ChooserActivity.REQUEST_FOR_AVIARY);
    }
}
