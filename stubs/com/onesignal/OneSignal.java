// Stand-in for the OneSignal 3.x SDK entry point: registers nowhere; payloads come in through NotificationExtenderService.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {

        public void init() {
        }
    }
}
