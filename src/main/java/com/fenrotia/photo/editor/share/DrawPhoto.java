/*
 * Routes an image from an edit or send request to ChooserActivity with an empty DRAW extra that
 * selects the drawing tool, then finishes. The edit path converts the data URI to a file path and
 * passes it back as a Uri, and the send path forwards EXTRA_STREAM as given. No tracking event is
 * recorded. Requests without an image type or URI leave the wait screen open, and exceptions are
 * logged.
 */
package com.fenrotia.photo.editor.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fenrotia.photo.editor.ChooserActivity;
import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.effect.utils.Utils;

public class DrawPhoto extends Activity {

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
                    Intent intent1 = new Intent(this, ChooserActivity.class);
                    intent1.putExtra("DRAW", "");
                    imageUri = intent.getData();
                    if (imageUri != null) {
                        // The path survives the parse and toString round trip unchanged and is
                        // wrapped again as a Uri for EXTRA_STREAM.
                        String imagePath = Uri.parse(Utils.getFilePath(this, imageUri)).toString();
                        intent1.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagePath));
                        startActivity(intent1);
                        finish();
                    }
                }
            } else if (Intent.ACTION_SEND.equals(action) && type != null) {
                if (type.startsWith("image/")) {
                    Intent intent1 = new Intent(this, ChooserActivity.class);
                    imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    if (imageUri != null) {
                        intent1.putExtra("DRAW", "");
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
