/*
 * Receives the install referrer broadcast and, when its referrer extra is non-empty, stores the
 * value under the preference key referral_id and records it as a tracking event. Any exception is
 * only printed, so a malformed broadcast never crashes the receiver.
 */
package com.fenrotia.photo.editor.referral;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrotia.photo.editor.effect.utils.Utils;

public class ReferralReceiver extends BroadcastReceiver {

    private static final String TAG = "ReferralReceiver";
    public static final String KEY_UTM_SOURCE = "utm_source";
    public static final String KEY_UTM_CAMPAIGN = "utm_campaign";
    public static final String KEY_UTM_CONTENT = "utm_content";

    @Override
    public void onReceive(Context context, Intent intent) {
        Utils.printLog(TAG, "onReceive: BroadCastReceviced");
        try {
            String referrer = intent.getStringExtra("referrer");
            if (referrer != null && !referrer.equals("")) {
                Utils.saveValue(context, "referral_id", referrer);
                Utils.trackEvent(TAG, referrer);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Scans key=value fragments and returns the text after the first '=' in the first fragment
     * containing keyWord, or an empty string when none does. For example, keyWord utm_source with
     * {"utm_source=mail", "utm_campaign=x"} gives "mail". Matching uses contains, so the key may
     * sit anywhere inside a fragment.
     */
    private String getData(String keyWord, String [] data){
        for (String s : data) {
            if (s.contains(keyWord)) {
                String sData[] = s.split("=");
                return sData[1];
            }
        }
        return "";
    }
}
