/*
 * Adds a banner ad to a preference row. The superclass builds the default row, a new AdView is
 * appended to it, and an ad load starts at once.
 */
package com.fenrotia.photo.editor.birthdays.adspref;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenrotia.photo.editor.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdPreference extends Preference {
    public AdPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AdPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdPreference(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The returned root is cast to LinearLayout below and the context to Activity. The
        // preference layout must have a LinearLayout root and be shown from an Activity, or a
        // ClassCastException is thrown.
        View adPreferenceView = super.onCreateView(parent);

        // Let's create and attach AdView programmatically.
        final Activity activity = (Activity) getContext();

        // Create adView
        final AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(activity.getResources().getString(R.string.banner_ad_unit_id));

        // Add adView to LinearLayout
        LinearLayout linearLayout = ((LinearLayout) adPreferenceView);
        // The ad goes after the row's existing children, so it appears below whatever the default
        // layout shows.
        linearLayout.addView(adView);

        // Initiate a generic request to load it with an ad
        if (adView != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            // Each call of onCreateView builds a fresh AdView and request, so every recreation of
            // the row starts another ad load.
            adView.loadAd(adRequest);
        }

        return adPreferenceView;
    }
}
