// Stand-in for the Adobe Creative SDK's AdobeImageIntent: builds the Intent for the stand-in editor screen.
package com.adobe.creativesdk.aviary;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.adobe.creativesdk.aviary.internal.filters.ToolsFactory;

public class AdobeImageIntent {

    public static final String EXTRA_OUTPUT_URI = "extra-output-uri";

    // Nothing of the editor runs in the background: the Intent resolves to no service.
    public static Intent createCdsInitIntent(Context context, String name) {
        return new Intent(name).setPackage(context.getPackageName());
    }

    public static class Builder {

        private final Intent mIntent;

        public Builder(Context context) {
            mIntent = new Intent(context, AdobeImageEditorActivity.class);
        }

        public Builder setData(Uri uri) {
            mIntent.setData(uri);
            return this;
        }

        public Builder withToolList(ToolsFactory.Tools[] tools) {
            return this;
        }

        public Intent build() {
            return mIntent;
        }
    }
}
