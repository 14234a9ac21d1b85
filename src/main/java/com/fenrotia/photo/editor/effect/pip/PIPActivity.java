/*
 * Plugs into BlenderMainActivity's hooks: it supplies the image extra key and the frame list, and
 * compose draws each result. Clicks on save and on share both call save() first.
 */
package com.fenrotia.photo.editor.effect.pip;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.blendereffect.BlenderMainActivity;
import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.AppUtils;

import java.io.File;

/**
 * Picture in picture: the photo in a chosen frame over a softened copy of itself, saved or shared.
 */
public class PIPActivity extends BlenderMainActivity {
    static final int[] FRAMES = {R.drawable.pip_frame_0, R.drawable.pip_frame_1, R.drawable.pip_frame_2, R.drawable.pip_frame_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.sbEffectOpacity).setVisibility(View.GONE);
        findViewById(R.id.btnEffectShare).setVisibility(View.VISIBLE);
        findViewById(R.id.btnEffectShare).setOnClickListener(this);
    }

    @Override
    protected String imageExtra() {
        return Utils.PIP_IMAGE_PATH;
    }

    @Override
    protected int[] choices() {
        return FRAMES;
    }

    @Override
    protected void register() {
    }

    @Override
    protected void compose(Canvas canvas, Bitmap photo, Drawable frame, int alpha) {
        int w = photo.getWidth(), h = photo.getHeight();
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Shrinking to 1/16 and stretching back with filtering gives the blurred backdrop;
        // Math.max keeps a photo under 16 px at least 1 px wide.
        Bitmap soft = Bitmap.createScaledBitmap(photo, Math.max(1, w / 16), Math.max(1, h / 16), true);
        canvas.drawBitmap(soft, null, new Rect(0, 0, w, h), paint);
        // The inner photo takes the middle 60% each way, so w = 1000 gives 200 to 800.
        Rect inner = new Rect(w / 5, h / 5, w * 4 / 5, h * 4 / 5);
        canvas.drawBitmap(photo, null, inner, paint);
        // The frame gets the same bounds, so it is drawn over the inner photo's edge.
        frame.setBounds(inner);
        frame.draw(canvas);
    }

    @Override
    public void onClick(View view) {
        File file = save();
        // When save() yields no file, nothing is shown or shared.
        if (file == null) {
            return;
        }
        // Any other view reaching here is treated as the save button and only reports the path.
        if (view.getId() == R.id.btnEffectShare) {
            Utils.shareImage(this, Uri.fromFile(file));
        } else {
            AppUtils.showToast(this, "Image is saved at " + file.getAbsolutePath());
        }
    }
}
