// Stand-in for the Adobe Creative SDK image editor screen (discontinued): hands the given image straight back.
package com.adobe.creativesdk.aviary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AdobeImageEditorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(AdobeImageIntent.EXTRA_OUTPUT_URI, getIntent().getData()));
        finish();
    }
}
