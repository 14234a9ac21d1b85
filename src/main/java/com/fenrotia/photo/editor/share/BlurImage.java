/*
 * Receives an image from another app and hands it to ChooserActivity with an empty BLUR extra that
 * selects the blur tool, then finishes. For ACTION_EDIT, the data URI is resolved to a file path,
 * which is passed as a Uri in EXTRA_STREAM. For ACTION_SEND, the shared EXTRA_STREAM URI is passed
 * through unchanged. A non-image type, another action or a missing URI leaves the activity on its
 * wait screen, and exceptions are only logged.
 */
package com.fenrotia.photo.editor.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fenrotia.photo.editor.ChooserActivity;
import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.effect.utils.Utils;

public class BlurImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.please_wait_screen);

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        Uri imageUri;

        try {
            if (Intent.ACTION_EDIT.equals(action)) {
                if (type != null && type.startsWith("image/")) {
                    Utils.trackEvent("INTENT","BLUR_EDIT");
                    Intent intent1 = new Intent(this, ChooserActivity.class);
                    imageUri = intent.getData();
                    if (imageUri != null) {
                        // Uri.parse followed by toString returns the same text that getFilePath
                        // produced. It is parsed again below so that the extra holds a Uri, as in
                        // the send branch.
                        String imagePath = Uri.parse(Utils.getFilePath(this, imageUri)).toString();
                        intent1.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagePath));
                        intent1.putExtra("BLUR", "");
                        startActivity(intent1);
                        finish();
                    }
                }
            } else if (Intent.ACTION_SEND.equals(action) && type != null) {
                if (type.startsWith("image/")) {
                    Utils.trackEvent("INTENT","BLUR_SEND");
                    Intent intent1 = new Intent(BlurImage.this, ChooserActivity.class);
                    imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    if (imageUri != null) {
                        intent1.putExtra("BLUR", "");
                        intent1.putExtra(Intent.EXTRA_STREAM, imageUri);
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
