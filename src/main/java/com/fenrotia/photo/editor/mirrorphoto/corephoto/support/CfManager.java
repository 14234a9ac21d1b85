/*
 * Keeps camera settings and arbitrary typed values in the app's default SharedPreferences behind
 * one shared instance. init must run first: it builds the instance from a Context, and
 * getInstantce only hands back what init stored, so it yields null before that. Every getter reads
 * straight from the preferences with a default. Every setter puts its value through one reused
 * editor and commits at once, so each write is saved before the setter returns.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;


public class CfManager {
    private static final String PREF_CAMERA_FOCUS_MODE = "PREF_CAMERA_FOCUS_MODE";
    private static final String PREF_CAMERA_ID = "PREF_CAMERA_ID";
    private static final String PREF_CAMERA_SELF_TIMER = "PREF_CAMERA_SELF_TIMER";
    /**
     * Set once by init and shared afterwards; null until init succeeds.
     */
    private static CfManager instance;
    private Context ctx;
    /**
     * One editor serves every setter; each setter commits right after its put, so no edit is left
     * pending between calls.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPref;

    private CfManager(Context context) {
        this.ctx = context;
        this.sharedPref = PreferenceManager.getDefaultSharedPreferences(this.ctx);
        this.editor = this.sharedPref.edit();
    }

    /**
     * Returns null until init has succeeded; it never creates the instance itself.
     */
    public static CfManager getInstantce() {
        return instance;
    }

    /**
     * Only the first call builds the instance, under the class lock; later calls return it and
     * ignore their context. If construction throws, the message is shown as a toast and null is
     * returned, and instance stays null so a later call can try again.
     */
    public static CfManager init(Context context) {
        try {
            synchronized (CfManager.class) {
                if (instance == null) {
                    instance = new CfManager(context);
                }
            }
            return instance;
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the PREF_CAMERA_FOCUS_MODE key, the same one setCameraFlashMode writes; null when it
     * was never set.
     */
    public String getCameraFlashMode() {
        return this.sharedPref.getString(PREF_CAMERA_FOCUS_MODE, null);
    }

    /**
     * 0 when no camera id has been stored yet.
     */
    public int getCameraId() {
        return this.sharedPref.getInt(PREF_CAMERA_ID, 0);
    }

    public int getCameraSelfTimer() {
        return this.sharedPref.getInt(PREF_CAMERA_SELF_TIMER, 0);
    }

    /**
     * Each overload reads its own type; as with SharedPreferences, reading a key stored as another
     * type throws ClassCastException.
     */
    public float getPrefValue(String key, float defaultValue) {
        return this.sharedPref.getFloat(key, defaultValue);
    }

    public int getPrefValue(String key, int defaultValue) {
        return this.sharedPref.getInt(key, defaultValue);
    }

    public long getPrefValue(String key, long defaultValue) {
        return this.sharedPref.getLong(key, defaultValue);
    }

    public String getPrefValue(String key, String defaultValue) {
        return this.sharedPref.getString(key, defaultValue);
    }

    public boolean getPrefValue(String key, boolean defaultValue) {
        return this.sharedPref.getBoolean(key, defaultValue);
    }

    /**
     * commit writes synchronously on the calling thread; its boolean result is ignored here and in
     * every setter below.
     */
    public void setCameraFlashMode(String flashMode) {
        this.editor.putString(PREF_CAMERA_FOCUS_MODE, flashMode);
        this.editor.commit();
    }

    public void setCameraId(int cameraId) {
        this.editor.putInt(PREF_CAMERA_ID, cameraId);
        this.editor.commit();
    }

    public void setCameraSelfTimer(int selfTimer) {
        this.editor.putInt(PREF_CAMERA_SELF_TIMER, selfTimer);
        this.editor.commit();
    }

    public void setPrefValue(String key, float value) {
        this.editor.putFloat(key, value);
        this.editor.commit();
    }

    public void setPrefValue(String key, int value) {
        this.editor.putInt(key, value);
        this.editor.commit();
    }

    public void setPrefValue(String key, long value) {
        this.editor.putLong(key, value);
        this.editor.commit();
    }

    public void setPrefValue(String key, String value) {
        this.editor.putString(key, value);
        this.editor.commit();
    }

    public void setPrefValue(String key, boolean value) {
        this.editor.putBoolean(key, value);
        this.editor.commit();
    }
}
