// Stand-in for the Adobe Creative SDK image editor screen (discontinued): shows no screen; writes the given
// image as a new picture in the app's photo folder, as the editor writes its output, and hands that back.
package com.adobe.creativesdk.aviary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.FileUtils;

import java.io.File;
import java.io.IOException;

public class AdobeImageEditorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            String output = Utils.createFileForShare(this, new File(FileUtils.getPath(this, getIntent().getData())));
            setResult(RESULT_OK, new Intent().putExtra(AdobeImageIntent.EXTRA_OUTPUT_URI, Uri.fromFile(new File(output))));
        } catch (IOException e) {
            Utils.printLogException(e);
        }
        finish();
    }
}
