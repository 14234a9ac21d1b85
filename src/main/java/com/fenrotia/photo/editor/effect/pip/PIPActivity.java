package com.fenrotia.photo.editor.effect.pip;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.effect.beans.EffectSelectListener;
import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.effect.views.ChoiceAdapter;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.AppUtils;

import java.io.File;

/**
 * Picture in picture: the photo in a chosen frame over a softened copy of itself, saved or shared.
 */
public class PIPActivity extends AppCompatActivity implements EffectSelectListener, View.OnClickListener {
    static final int[] FRAMES = {R.drawable.pip_frame_0, R.drawable.pip_frame_1, R.drawable.pip_frame_2, R.drawable.pip_frame_3};
    Bitmap mPhoto, mResult;
    ImageView mPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect_editor);
        AppUtils.init(this);
        mPhoto = AppUtils.readFileBitmap(getIntent().getStringExtra(Utils.PIP_IMAGE_PATH), 1024, 1024);
        if (mPhoto == null) {
            AppUtils.showToast(this, "Cannot open this photo");
            finish();
            return;
        }
        mPreview = (ImageView) findViewById(R.id.ivEffectPreview);
        findViewById(R.id.sbEffectOpacity).setVisibility(View.GONE);
        RecyclerView list = (RecyclerView) findViewById(R.id.rvEffectChoices);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new ChoiceAdapter(FRAMES, this));
        findViewById(R.id.btnEffectSave).setOnClickListener(this);
        findViewById(R.id.btnEffectShare).setOnClickListener(this);
        onEffectSelect(0);
    }

    @Override
    public void onEffectSelect(int position) {
        int w = mPhoto.getWidth(), h = mPhoto.getHeight();
        mResult = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mResult);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        Bitmap soft = Bitmap.createScaledBitmap(mPhoto, Math.max(1, w / 16), Math.max(1, h / 16), true);
        canvas.drawBitmap(soft, null, new Rect(0, 0, w, h), paint);
        Rect inner = new Rect(w / 5, h / 5, w * 4 / 5, h * 4 / 5);
        canvas.drawBitmap(mPhoto, null, inner, paint);
        Drawable frame = ContextCompat.getDrawable(this, FRAMES[position]);
        frame.setBounds(inner);
        frame.draw(canvas);
        mPreview.setImageBitmap(mResult);
    }

    @Override
    public void onClick(View view) {
        File file = new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg");
        try {
            AppUtils.getInstantce().copyImageToFile(mResult, file);
        } catch (Exception e) {
            Utils.printLogException(e);
            AppUtils.showToast(this, "Could not save the image");
            return;
        }
        if (view.getId() == R.id.btnEffectShare) {
            Utils.shareImage(this, Uri.fromFile(file));
        } else {
            AppUtils.showToast(this, "Image is saved at " + file.getAbsolutePath());
        }
    }
}
