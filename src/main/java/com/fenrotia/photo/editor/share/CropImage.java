/*
 * Forwards an image received from another app to ChooserActivity with an empty CROP extra that
 * selects the crop tool, then finishes. An edit request passes a Uri parsed from the resolved file
 * path, while a shared image keeps its original EXTRA_STREAM URI. Only image MIME types are
 * handled. Without a URI, or for other actions, nothing starts and the wait screen stays.
 * Exceptions are logged.
 */
package com.fenrotia.photo.editor.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fenrotia.photo.editor.ChooserActivity;
import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.effect.utils.Utils;

public class CropImage extends Activity {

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
                    Utils.trackEvent("INTENT","CROP_EDIT");
                    Intent intent1 = new Intent(this, ChooserActivity.class);
                    imageUri = intent.getData();
                    if (imageUri != null) {
                        intent1.putExtra("CROP", "");
                        intent1.putExtra(Intent.EXTRA_STREAM
                                , Uri.parse(Utils.getFilePath(this, imageUri)));
                        startActivity(intent1);
                        finish();
                    }
                }
            } else if (Intent.ACTION_SEND.equals(action) && type != null) {
                if (type.startsWith("image/")) {
                    Utils.trackEvent("INTENT","CROP_SEND");
                    Intent intent1 = new Intent(CropImage.this, ChooserActivity.class);
                    // The CROP extra is set before the URI check, but the intent is only started
                    // when a stream URI is present.
                    intent1.putExtra("CROP", "");
                    imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    if (imageUri != null) {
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
