/*
 * Intercepts OneSignal pushes before the SDK shows them, reads the payload's additionalData
 * object, and then records a flag, drops the push, or posts its own big-picture notification.
 * onNotificationProcessing tests the keys in a fixed order: the silent key first, then the day,
 * app update, popular-person and feature keys. Each of the later four is gated by a stored opt-in
 * preference and by countryCheck. The chosen branch fills mNotificationIntent, and
 * generateNotification wraps that intent in a PendingIntent as the tap target. Returning true
 * tells the OneSignal SDK not to display the push itself, while false lets the SDK show it as
 * received.
 */
package com.fenrotia.photo.editor.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;

import com.fenrotia.photo.editor.ChooserActivity;
import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.birthdays.recievers.NotificationBuilderReceiver;
import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.gif.GifActivity;
import com.fenrotia.photo.editor.notification.ShowInformationActivity;
import com.fenrotia.photo.editor.quotes.MessagesActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import org.json.JSONObject;

public class MyNotificationReceiver extends NotificationExtenderService {

    private static final String TAG = "MyNotificationReceiver";
    private static final int REQUEST_CODE = 1;
    /**
     * This is the tap target for the next notification built here. Each push clears it, the
     * matching branch sets it, and generateNotification uses ChooserActivity while it is still null.
     */
    Intent mNotificationIntent = null;

    /**
     * Every return inside the branches is true, so a push handled by a branch is never shown by
     * the SDK, even when the preference or country check stops it. A false result comes only from
     * the final category check or from an exception.
     */
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        mNotificationIntent = null;
        try {
            // Counted for every push, including those later dropped by the preference or country
            // checks.
            Utils.trackEvent("ONE_SIGNAL_NOTIFICATION", "RECEIVE");
            JSONObject data = receivedResult.payload.toJSONObject();
            if (data != null) {
                // getJSONObject throws JSONException when the payload has no additionalData
                // object. The catch below logs it, and the method returns false so the SDK shows
                // the push unchanged.
                JSONObject addiData = data.getJSONObject("additionalData");
                if (addiData != null) {
                    // optString returns an empty string for a missing key, so the emptiness tests
                    // below are what decide whether a key was sent.
                    String title = addiData.optString("title");
                    String message = addiData.optString("message");
                    String imageURL = addiData.optString("url");
                    String showActivity = addiData.optString("activity");
                    String category = addiData.optString("category");
                    /// this is for localization of notification
                    String country = addiData.optString("country");

                    String appUpdate = addiData.optString("app_update");
                    String featureUpdate = addiData.optString("feature_update");
                    String popularpersonBdayNot = addiData.optString("pop_person_update");
                    String dayFragmentNot = addiData.optString("day_update");
                    String silentNot = addiData.optString("scilent_feature_update");


                    // A silent key only sets a stored flag, and control then falls through to the
                    // category check at the end. A silent push that also carries a category is
                    // therefore still posted.
                    if (silentNot != null && !silentNot.equalsIgnoreCase("")) {
                        ifAnyNewComes(silentNot);
                    } else {
                        if (dayFragmentNot != null && !dayFragmentNot.equalsIgnoreCase("")) {
                            // Both the user's opt-in preference (false when never set) and the
                            // country match must pass. Otherwise the method returns true and the
                            // push is suppressed with nothing shown.
                            if (Utils.getBooleanSharePref(this, getString(R.string.popular_day_notification_key), false) && countryCheck(country)) {
                                mNotificationIntent = new Intent(getApplicationContext(), ShowInformationActivity.class);
                                mNotificationIntent.putExtra("url", dayFragmentNot);
                                // The activity value is forwarded to ShowInformationActivity only
                                // when it is non-empty.
                                if (showActivity != null && !showActivity.equals("")) {
                                    mNotificationIntent.putExtra("activity", showActivity);
                                }
                                generateNotification(title, message, imageURL, "DAY_UPDATE");
                                return true;
                            } else {
                                return true;
                            }
                        } else if (appUpdate != null && !appUpdate.equalsIgnoreCase("")) {
                            if (Utils.getBooleanSharePref(this, getString(R.string.app_update_notification_key), false) && countryCheck(country)) {
                                // The market scheme opens the app's own store listing, built from
                                // getPackageName(), so a tap leads to the update page.
                                mNotificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                                generateNotification(title, message, imageURL, "App_UPDATE");
                                return true;
                            } else {
                                return true;
                            }
                        } else if (popularpersonBdayNot != null && !popularpersonBdayNot.equalsIgnoreCase("")) {
                            if (Utils.getBooleanSharePref(this, getString(R.string.popular_person_bday_notifications_key), false) && countryCheck(country)) {
                                // Unlike the day branch, this one forwards only the url extra and
                                // never an activity value.
                                mNotificationIntent = new Intent(getApplicationContext(), ShowInformationActivity.class);
                                mNotificationIntent.putExtra("url", popularpersonBdayNot);
                                generateNotification(title, message, imageURL, "POP_PERSON");
                                return true;
                            } else {
                                return true;
                            }
                        } else if (featureUpdate != null && !featureUpdate.equalsIgnoreCase("")) {
                            if (Utils.getBooleanSharePref(this, getString(R.string.new_feature_notification_key), false) && countryCheck(country)) {
                                // This branch only chooses the target screen; the notification is
                                // built by the category check below. An "activity" other than
                                // "gif" or "messages" leaves mNotificationIntent null.
                                if (showActivity != null && !showActivity.equalsIgnoreCase("")) {
                                    if (showActivity.equalsIgnoreCase("gif")) {
                                        mNotificationIntent = new Intent(getApplicationContext(), GifActivity.class);
                                        // A missing category is still written as an empty extra,
                                        // so the target activity always receives the category key.
                                        if (category != null && !category.equalsIgnoreCase("")) {
                                            mNotificationIntent.putExtra("category", category);
                                        } else {
                                            mNotificationIntent.putExtra("category", "");
                                        }
                                    } else if (showActivity.equalsIgnoreCase("messages")) {
                                        mNotificationIntent = new Intent(getApplicationContext(), MessagesActivity.class);
                                        if (category != null && !category.equalsIgnoreCase("")) {
                                            mNotificationIntent.putExtra("category", category);
                                        } else {
                                            mNotificationIntent.putExtra("category", "");
                                        }
                                    }
                                }
                            } else {
                                return true;
                            }
                        } else if (appUpdate != null && !appUpdate.equalsIgnoreCase("")) {
                            return !Utils.getBooleanSharePref(this, getString(R.string.app_update_notification_key), false);
                        }
                    }
                    // Reached after the silent branch, after the feature branch has picked its
                    // target, or when no known key is set. A notification is built only when a
                    // category is present, and the category also serves as the tracking label. For
                    // example, feature_update with activity "gif" and category "love" opens
                    // GifActivity with category "love" and tracks "love". Without a category,
                    // false hands the push back to the SDK.
                    if (category == null || category.equals("")) {
                        return false;
                    } else {
                        generateNotification(title, message, imageURL, category);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Utils.printLogException(e);
        }
        return false;
    }

    /**
     * Maps a silent key to a stored boolean of the same name set to true. The key is compared
     * case-insensitively, so "CHOOSE_NEW_PIP" stores "choose_new_pip". Each recognised key returns
     * true and any other returns false, but the caller ignores the result. The event is tracked
     * before matching, so unrecognised keys are counted too.
     */
    private boolean ifAnyNewComes(String silentNot) {
        Utils.trackEvent("ONE_SIGNAL_NOTIFICATION", silentNot);
        if (silentNot.equalsIgnoreCase("choose_new_selfie")) {
            Utils.saveValue(this, "choose_new_selfie", true);
            return true;
        } else if (silentNot.equalsIgnoreCase("choose_new_pip")) {
            Utils.saveValue(this, "choose_new_pip", true);
            return true;
        } else if (silentNot.equalsIgnoreCase("choose_new_beauty")) {
            Utils.saveValue(this, "choose_new_beauty", true);
            return true;
        } else if (silentNot.equalsIgnoreCase("choose_new_collage")) {
            Utils.saveValue(this, "choose_new_collage", true);
            return true;
        } else if (silentNot.equalsIgnoreCase("choose_new_mirror")) {
            Utils.saveValue(this, "choose_new_mirror", true);
            return true;
        } else if (silentNot.equalsIgnoreCase("choose_new_blender")) {
            Utils.saveValue(this, "choose_new_blender", true);
            return true;
        } else if (silentNot.equalsIgnoreCase("choose_new_shape")) {
            Utils.saveValue(this, "choose_new_shape", true);
            return true;
        } else if (silentNot.equalsIgnoreCase("choose_new_birthday")) {
            Utils.saveValue(this, "choose_new_birthday", true);
            return true;
        } else if (silentNot.equalsIgnoreCase("choose_new_blender_bg")) {
            Utils.saveValue(this, "choose_new_blender_bg", true);
            return true;
        } else if (silentNot.equalsIgnoreCase("choose_new_overlay")) {
            Utils.saveValue(this, "choose_new_overlay", true);
            return true;
        } else if (silentNot.equalsIgnoreCase("choose_new_gifs")) {
            Utils.saveValue(this, "choose_new_gifs", true);
            return true;
        } else if (silentNot.equalsIgnoreCase("choose_new_msg")) {
            Utils.saveValue(this, "choose_new_msg", true);
            return true;
        }
        return false;
    }


    /**
     * Returns true only when the push names a country and that country matches the user's country,
     * ignoring case. An empty country gives false, so pushes without one are suppressed in the
     * gated branches. The user's stored choice wins whenever it is non-null. Only without it is
     * the network country code compared, so a push country of "IN" matches a network ISO of "in".
     */
    private boolean countryCheck(String country) {

        if (country != null && !country.equalsIgnoreCase("")) {
            if (country.equalsIgnoreCase("")) {
                return true;
            } else {
                // get country from Storage
                String isoUser = Utils.getSharePref(this, getString(R.string.choose_country_key));
                if (isoUser == null) {
                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    String network_country_iso = telephonyManager.getNetworkCountryIso();
                    if (network_country_iso != null && network_country_iso.equalsIgnoreCase(country)) {
                        return true;
                    }
                } else if (isoUser.equalsIgnoreCase(country)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Posts under the fixed id 1, so each new notification replaces the previous one rather than
     * stacking. The tap target is mNotificationIntent as the caller left it, or ChooserActivity
     * when it is still null. The category is used only as the label of the tracking event sent
     * after posting.
     */
    private void generateNotification(String title, String message, String urlImage, String category) {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, NotificationBuilderReceiver.WAKE_LOCK_TAG);
        // A partial wake lock keeps the CPU awake while the image downloads synchronously; it is
        // released after posting, or when building or posting throws.
        wakeLock.acquire();
        try {
            if (mNotificationIntent == null) {
                mNotificationIntent = new Intent(this, ChooserActivity.class);
            }
            // Request code 1 with FLAG_UPDATE_CURRENT means a later notification to an equal
            // target overwrites the extras of the earlier pending intent instead of creating a
            // second one.
            PendingIntent mPendingIntent = PendingIntent.getActivity(this, REQUEST_CODE, mNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.BigPictureStyle bigPictureStyle = new android.support.v4.app.NotificationCompat.BigPictureStyle();
            bigPictureStyle.setBigContentTitle(title);
            bigPictureStyle.setSummaryText(message);

            // loadImageSync blocks until the image is fetched. A failure is only printed and
            // leaves bitmap null, so the notification is still posted, just without a picture.
            Bitmap bitmap = null;
            if (urlImage != null) {
                try {
                    bitmap = ImageLoader.getInstance().loadImageSync(urlImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            bigPictureStyle.bigPicture(bitmap);

            // PRIORITY_MAX set here is replaced with PRIORITY_HIGH by the version check below on
            // JELLY_BEAN and later.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setTicker(message)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.drawable.ic_cake_white_24dp)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher))
                    .setAutoCancel(true)
                    .setColor(Color.GRAY)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setContentIntent(mPendingIntent)
                    .setStyle(bigPictureStyle);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                builder.setPriority(Notification.PRIORITY_HIGH);
            }

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            // build() is used from JELLY_BEAN on, and older versions fall back to
            // getNotification().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notificationManager.notify(1, builder.build());
            } else {
                notificationManager.notify(1, builder.getNotification());
            }
            // Tracked only after notify succeeds; an exception while building skips it, but the
            // finally block still releases the wake lock.
            Utils.trackEvent("ONE_SIGNAL_NOTIFICATION", category);
        } finally {
            wakeLock.release();
        }
    }
}
