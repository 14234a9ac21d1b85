// Stand-in for OneSignal 3.x's NotificationExtenderService: hands the payload JSON in the "json_payload" extra to onNotificationProcessing.
package com.onesignal;

import android.app.IntentService;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationExtenderService extends IntentService {

    public static final String EXTRA_PAYLOAD = "json_payload";

    public NotificationExtenderService() {
        super("NotificationExtenderService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // The boolean that onNotificationProcessing returns is ignored here. In OneSignal,
            // returning true stops the SDK from displaying the notification.
            onNotificationProcessing(new OSNotificationReceivedResult(new JSONObject(intent.getStringExtra(EXTRA_PAYLOAD))));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);
}
