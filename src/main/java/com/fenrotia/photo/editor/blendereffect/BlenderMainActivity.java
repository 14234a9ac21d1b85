/*
 * Builds a composite of a photo and one chosen drawable at a seek-bar opacity, previews it, and on
 * save returns the written file's URI as the result. OverlayMainActivity overrides the four
 * protected hooks: the input extra, the drawable list, the WorkSpace registration and the drawing
 * order. The shared flow therefore stays here. Every choice tap and every seek-bar move rebuilds
 * the whole composite from the original photo.
 */
package com.fenrotia.photo.editor.blendereffect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.WorkSpace;
import com.fenrotia.photo.editor.effect.beans.EffectSelectListener;
import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.effect.widjet.SquareImageView;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.AppUtils;

import java.io.File;

/**
 * Blender with background: the photo laid at a chosen opacity over a chosen background; the saved
 * result goes back as "extra-output-uri".
 */
public class BlenderMainActivity extends AppCompatActivity implements EffectSelectListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    Bitmap mPhoto, mResult;
    ImageView mPreview;
    SeekBar mOpacity;
    /**
     * Index of the current drawable, kept so an opacity change can redraw with it.
     */
    int mChoice;

    protected String imageExtra() {
        return Utils.BLENDER_IMAGE_PATH;
    }

    protected int[] choices() {
        return WorkSpace.bgImageBitmapResourceIds;
    }

    protected void register() {
        WorkSpace.blenderMainActivity = this;
    }

    /**
     * Draws the background first, then the photo through a paint whose alpha is the opacity, so an
     * alpha of 0 shows only the background.
     */
    protected void compose(Canvas canvas, Bitmap photo, Drawable choice, int alpha) {
        choice.draw(canvas);
        Paint paint = new Paint();
        paint.setAlpha(alpha);
        canvas.drawBitmap(photo, 0, 0, paint);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect_editor);
        register();
        // AppUtils is initialised here because save later goes through its instance.
        AppUtils.init(this);
        mPhoto = AppUtils.readFileBitmap(getIntent().getStringExtra(imageExtra()), 1024, 1024);
        // Without a readable photo, the screen closes before any view is wired.
        if (mPhoto == null) {
            AppUtils.showToast(this, "Cannot open this photo");
            finish();
            return;
        }
        mPreview = (ImageView) findViewById(R.id.ivEffectPreview);
        mOpacity = (SeekBar) findViewById(R.id.sbEffectOpacity);
        mOpacity.setOnSeekBarChangeListener(this);
        LinearLayout list = (LinearLayout) findViewById(R.id.llEffectChoices);
        // Each thumbnail is a 64 dp square; the final copy of i lets its click listener select
        // that index.
        int size = AppUtils.dipToPX(this, 64);
        for (int i = 0; i < choices().length; i++) {
            final int position = i;
            ImageView choice = new SquareImageView(this);
            choice.setImageResource(choices()[i]);
            choice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onEffectSelect(position);
                }
            });
            list.addView(choice, size, size);
        }
        findViewById(R.id.btnEffectSave).setOnClickListener(this);
        // Draws the first choice at once so the preview is never empty.
        onEffectSelect(0);
    }

    @Override
    public void onEffectSelect(int position) {
        mChoice = position;
        mResult = Bitmap.createBitmap(mPhoto.getWidth(), mPhoto.getHeight(), Bitmap.Config.ARGB_8888);
        // mutate gives this drawable its own state, so bounds and alpha set here do not leak into
        // other drawables from the same resource.
        Drawable choice = ContextCompat.getDrawable(this, choices()[position]).mutate();
        // Stretched to the photo's size so both layers cover the same area.
        choice.setBounds(0, 0, mPhoto.getWidth(), mPhoto.getHeight());
        compose(new Canvas(mResult), mPhoto, choice, mOpacity.getProgress());
        mPreview.setImageBitmap(mResult);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        onEffectSelect(mChoice);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Writes a timestamped JPEG into the app's root folder; any failure is logged, shown as a
     * toast and reported as null.
     */
    protected File save() {
        File file = new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg");
        try {
            AppUtils.getInstantce().copyImageToFile(mResult, file);
            return file;
        } catch (Exception e) {
            Utils.printLogException(e);
            AppUtils.showToast(this, "Could not save the image");
            return null;
        }
    }

    @Override
    public void onClick(View view) {
        File file = save();
        // Only the save button uses this listener; a failed save keeps the screen open.
        if (file != null) {
            setResult(RESULT_OK, new Intent().putExtra("extra-output-uri", Uri.fromFile(file)));
            finish();
        }
    }
}
