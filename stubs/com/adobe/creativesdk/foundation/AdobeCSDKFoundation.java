// Stand-in for the Adobe Creative SDK foundation (discontinued): nothing to set up.
package com.adobe.creativesdk.foundation;

import android.content.Context;

public class AdobeCSDKFoundation {

    public static void initializeCSDKFoundation(Context context) {
    }
}
