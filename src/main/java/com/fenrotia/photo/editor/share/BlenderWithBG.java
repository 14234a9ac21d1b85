/*
 * Accepts an image that another app shares or opens for editing, shows a wait layout, and forwards
 * the image to ChooserActivity as a file path in the BLENDER_BG extra, then finishes. ACTION_SEND
 * and ACTION_EDIT are handled alike: the EXTRA_STREAM URI is tried first, and the intent's data
 * URI only when no stream is attached. A non-image type or any other action leaves this activity
 * open on the wait screen. Exceptions are logged only.
 */
package com.fenrotia.photo.editor.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fenrotia.photo.editor.ChooserActivity;
import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.effect.utils.Utils;

public class BlenderWithBG extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.please_wait_screen);

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        try {
            // Only the MIME type's prefix is checked, so any image subtype such as image/png or
            // image/jpeg passes.
            if (Intent.ACTION_EDIT.equals(action) || Intent.ACTION_SEND.equals(action)) {
                if (type != null && type.startsWith("image/")) {
                    Utils.trackEvent("INTENT","BLENDER_BG");
                    Intent intent1 = new Intent(this, ChooserActivity.class);
                    Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

                    if (imageUri != null) {
                        // Either way the URI is resolved to a path, which ChooserActivity opens as a File.
                        if (imageUri.toString().contains("file")) {
                            intent1.putExtra("BLENDER_BG", Utils.getPath(this, imageUri));
                        } else {
                            intent1.putExtra("BLENDER_BG", Utils.getPath(this, imageUri));
                        }
                        
                    } else {
                        Uri uri1 = intent.getData();
                        if (uri1 != null) {
                            if (uri1.toString().contains("file")) {
                                intent1.putExtra("BLENDER_BG", Utils.getPath(this, uri1));
                            } else {
                                intent1.putExtra("BLENDER_BG", Utils.getPath(this, uri1));
                            }
                        }
                    }

                    // ChooserActivity starts even when neither URI was found, and in that case it
                    // receives no BLENDER_BG extra.
                    startActivity(intent1);
                    finish();
                }
            }
        } catch (Exception e) {
            Utils.printLogException(e);
        }
    }
}
