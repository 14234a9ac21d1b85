// Stand-in for OneSignal 3.x's OSNotificationReceivedResult: the received payload as JSON.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationReceivedResult {

    /**
     * Only the payload is carried here, held as a nested class. The library's result also has
     * restoring and isAppInFocus fields, and its payload is OSNotificationPayload.
     */
    public final Payload payload;

    OSNotificationReceivedResult(JSONObject json) {
        payload = new Payload(json);
    }

    public static class Payload {

        private final JSONObject mJson;

        Payload(JSONObject json) {
            mJson = json;
        }

        public JSONObject toJSONObject() {
            return mJson;
        }
    }
}
