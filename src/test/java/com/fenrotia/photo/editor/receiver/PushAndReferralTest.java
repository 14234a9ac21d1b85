/*
 * Feeds push payloads to MyNotificationReceiver run as an intent service, then reads notification
 * 1 and returns the intent saved in its content PendingIntent, or null when nothing was posted.
 * Tests cover a silent update that posts nothing but sets a home-screen badge, a category push
 * with an image from a localhost:8765 URL, a notification shadow whose post throws, day, feature
 * and app updates that post only with their preference switch on and a matching country, and
 * storing an install referrer through ReferralReceiver.
 */
package com.fenrotia.photo.editor.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.fenrotia.photo.editor.ChooserActivity;
import com.fenrotia.photo.editor.ContentServerRule;
import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.gif.GifActivity;
import com.fenrotia.photo.editor.notification.ShowInformationActivity;
import com.fenrotia.photo.editor.referral.ReferralReceiver;
import com.onesignal.NotificationExtenderService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class PushAndReferralTest {
    @Rule
    public final ContentServerRule content = new ContentServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent push(String additionalData) {
        // The additionalData JSON is wrapped under an "additionalData" key in the payload string.
        Intent payload = new Intent(app, MyNotificationReceiver.class)
                .putExtra(NotificationExtenderService.EXTRA_PAYLOAD, "{\"additionalData\":" + additionalData + "}");
        // create then handleIntent runs the service's handling on the test thread before the
        // lookup below.
        Robolectric.buildIntentService(MyNotificationReceiver.class, payload).create().handleIntent();
        // Only id 1 is read, so a notification posted under another id reads as nothing.
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        return posted == null ? null : shadowOf(posted.contentIntent).getSavedIntent();
    }

    private void switchOn(int key) {
        // Also stores country "in"; the day update sends "IN" and is still expected to post, so
        // the match is expected to ignore case.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(key), true)
                .putString(app.getString(R.string.choose_country_key), "in").apply();
    }

    @Test
    public void silentFeatureUpdateTurnsOnItsHomeBadge() {
        // No notification is expected, yet the home screen must show the gif badge drawable
        // afterwards.
        assertNull(push("{\"scilent_feature_update\":\"choose_new_gifs\"}"));
        ChooserActivity home = Robolectric.setupActivity(ChooserActivity.class);
        assertNotNull(((android.widget.ImageView) home.findViewById(R.id.ivGif)).getDrawable());
    }

    @Test
    public void categoryPushPostsItsOwnNotificationWithTheServedImageOpeningHome() {
        Intent target = push("{\"category\":\"news\",\"title\":\"T\",\"url\":\"http://localhost:8765/full/cakes/1.png\"}");
        assertEquals(ChooserActivity.class.getName(), target.getComponent().getClassName());
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertNotNull(posted.extras.getParcelable(Notification.EXTRA_PICTURE));
    }

    /** A notification service that refuses the post, as a device does a notification too large to pass. */
    @Implements(NotificationManager.class)
    public static class RefusingNotificationManager extends ShadowNotificationManager {
        @Implementation
        protected void notify(String tag, int id, Notification notification) {
            // Every post throws, so no notification is recorded and push returns null.
            throw new RuntimeException("android.os.TransactionTooLargeException");
        }
    }

    @Test
    @Config(shadows = RefusingNotificationManager.class)
    public void aRefusedPostStillReleasesTheWakeLock() {
        assertNull(push("{\"category\":\"news\",\"title\":\"T\",\"url\":\"http://localhost:8765/full/cakes/1.png\"}"));
        // The latest wake lock must be released even though posting failed.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void dayUpdateIsPostedOnlyWithItsSwitchOnAndTheCountryMatching() {
        String day = "{\"day_update\":\"http://localhost:8765/day\",\"country\":\"IN\",\"activity\":\"pip\"}";
        // With the day switch still off nothing is posted.
        assertNull(push(day));
        switchOn(R.string.popular_day_notification_key);
        Intent target = push(day);
        assertEquals(ShowInformationActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("http://localhost:8765/day", target.getStringExtra("url"));
        ShowInformationActivity page = Robolectric.buildActivity(ShowInformationActivity.class, target).setup().get();
        // The page is expected to pass the payload's "activity" value on to the next screen it
        // starts.
        assertEquals("pip", shadowOf(page).getNextStartedActivity().getStringExtra("activity"));
    }

    @Test
    public void gifFeatureUpdateOpensTheGifScreenOnItsCategory() {
        switchOn(R.string.new_feature_notification_key);
        Intent target = push("{\"feature_update\":\"1\",\"country\":\"in\",\"activity\":\"gif\",\"category\":\"Love\"}");
        assertEquals(GifActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("Love", target.getStringExtra("category"));
    }

    @Test
    public void appUpdateOpensThisAppsStoreListing() {
        switchOn(R.string.app_update_notification_key);
        // The opened URI is the store listing for this app's package.
        assertEquals("market://details?id=com.fenrotia.photo.editor", push("{\"app_update\":\"1\",\"country\":\"in\"}").getDataString());
    }

    @Test
    public void installReferrerIsStored() {
        new ReferralReceiver().onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=x"));
        // The referrer extra is expected under the "referral_id" key that Utils reads.
        assertEquals("utm_source=x", Utils.getValue(app, "referral_id"));
    }
}
