/*
 * Launches outside intents for rating, more apps, opening another app, sending feedback and
 * sharing, each built from store links and this app's package name.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.support;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class HomeUtils {
    private static final String STORE = "https://play.google.com/store/apps/";

    private static void view(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void goRate(Activity activity) {
        view(activity, STORE + "details?id=" + activity.getPackageName());
    }

    public static void goMoreApps(Activity activity) {
        // The search query is the first two dot-separated parts of the package name, so a.b.c
        // searches for a.b.
        String[] parts = activity.getPackageName().split("\\.");
        view(activity, STORE + "search?q=" + parts[0] + "." + parts[1]);
    }

    public static void goInstagram(Activity activity) {
        // Opens the installed app when it has a launch intent, and otherwise its store page.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.instagram.android");
        if (intent != null) {
            activity.startActivity(intent);
        } else {
            view(activity, STORE + "details?id=com.instagram.android");
        }
    }

    public static void goFeedback(Activity activity) {
        // SENDTO with a mailto Uri limits the chooser to mail apps; the subject carries the
        // package name.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@mail.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Send feedback"));
    }

    public static void goShare(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Shares this app's store page as plain text.
        intent.putExtra(Intent.EXTRA_TEXT, STORE + "details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share app"));
    }
}
