/*
 * Reads the referrer string from the extras of a received broadcast, without storing or forwarding
 * it.
 */
package com.fenrotia.photo.editor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PharmaInstallationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        String referrer = extras.getString("referrer");
    }
}
