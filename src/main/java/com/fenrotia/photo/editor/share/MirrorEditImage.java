/*
 * Forwards an image to ChooserActivity for the mirror tool, then finishes. Unlike an EXTRA_STREAM
 * handoff, the MIRROR extra itself carries the image as a path string. Edit requests resolve the
 * data URI with getFilePath, and send requests resolve EXTRA_STREAM with getPath. No layout is
 * set, so nothing is drawn while the activity routes. Other types, other actions or a missing URI
 * start nothing, and exceptions are logged.
 */
package com.fenrotia.photo.editor.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fenrotia.photo.editor.ChooserActivity;
import com.fenrotia.photo.editor.effect.utils.Utils;

public class MirrorEditImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        Uri imageUri;

        try {
            if (Intent.ACTION_EDIT.equals(action)) {
                if (type != null && type.startsWith("image/")) {
                    Utils.trackEvent("INTENT", "MIRROR_EDIT");

                    Intent intent1 = new Intent(this, ChooserActivity.class);
                    imageUri = intent.getData();
                    if (imageUri != null) {
                        // ChooserActivity receives a path string rather than a Uri, so the
                        // consumer reads MIRROR as text.
                        intent1.putExtra("MIRROR", Utils.getFilePath(this, imageUri));
                        startActivity(intent1);
                        finish();
                    }
                }
            } else if (Intent.ACTION_SEND.equals(action) && type != null) {
                if (type.startsWith("image/")) {
                    Utils.trackEvent("INTENT", "MIRROR_SEND");
                    Intent intent1 = new Intent(this, ChooserActivity.class);
                    imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    if (imageUri != null) {
                        intent1.putExtra("MIRROR", Utils.getPath(this, imageUri));
                        startActivity(intent1);
                        finish();
                    }
                }
            }
        } catch (Exception e) {
            Utils.printLogException(e);
        }
    }
}
