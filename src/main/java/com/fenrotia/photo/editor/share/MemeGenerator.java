/*
 * Passes an image from an edit or send request to ChooserActivity with an empty MEME extra that
 * selects the meme tool, then finishes. An edit request resolves its data URI to a file path
 * wrapped as a Uri, and a send request forwards the shared URI. Each path records its own tracking
 * event. Without an image type or a URI, nothing starts and the wait screen remains. Errors are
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

public class MemeGenerator extends Activity {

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
                    Utils.trackEvent("INTENT", "MEME_EDIT");

                    Intent intent1 = new Intent(this, ChooserActivity.class);
                    imageUri = intent.getData();
                    if (imageUri != null) {
                        intent1.putExtra("MEME", "");
                        intent1.putExtra(Intent.EXTRA_STREAM, Uri.parse(Utils.getFilePath(this, imageUri)));
                        startActivity(intent1);
                        finish();
                    }
                }
            } else if (Intent.ACTION_SEND.equals(action) && type != null) {
                if (type.startsWith("image/")) {
                    Utils.trackEvent("INTENT", "MEME_SEND");
                    Intent intent1 = new Intent(this, ChooserActivity.class);
                    imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

                    // The MEME extra is added before the null check; without a stream URI, the
                    // prepared intent is simply never started.
                    intent1.putExtra("MEME", "");
                    if (imageUri != null){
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
