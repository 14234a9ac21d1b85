// Stand-in for Android-Image-Cropper's CropImageView: the image with a crop frame; a touch moves the frame's nearest corner there.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    public enum Guidelines { ON }

    private final Paint mPaint = new Paint();
    private final Matrix mMatrix = new Matrix();
    private final Matrix mInverse = new Matrix();
    private final RectF mFrame;
    private final Bitmap mBitmap;
    private final boolean mGuidelines;

    CropImageView(Context context, Bitmap bitmap, boolean guidelines) {
        super(context);
        mBitmap = bitmap;
        mGuidelines = guidelines;
        mFrame = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(3);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float scale = Math.min((float) w / mBitmap.getWidth(), (float) h / mBitmap.getHeight());
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate((w - scale * mBitmap.getWidth()) / 2, (h - scale * mBitmap.getHeight()) / 2);
        mMatrix.invert(mInverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, mMatrix, null);
        RectF f = new RectF();
        mMatrix.mapRect(f, mFrame);
        canvas.drawRect(f, mPaint);
        for (int i = 1; mGuidelines && i < 3; i++) {
            float x = f.left + f.width() * i / 3, y = f.top + f.height() * i / 3;
            canvas.drawLine(x, f.top, x, f.bottom, mPaint);
            canvas.drawLine(f.left, y, f.right, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] p = {event.getX(), event.getY()};
        mInverse.mapPoints(p);
        float x = Math.max(0, Math.min(mBitmap.getWidth(), p[0]));
        float y = Math.max(0, Math.min(mBitmap.getHeight(), p[1]));
        if (x < mFrame.centerX()) {
            mFrame.left = x;
        } else {
            mFrame.right = x;
        }
        if (y < mFrame.centerY()) {
            mFrame.top = y;
        } else {
            mFrame.bottom = y;
        }
        invalidate();
        return true;
    }

    Bitmap getCroppedImage() {
        Rect r = new Rect();
        mFrame.round(r);
        // Math.max(1, ...) keeps a frame that touches have collapsed at least one pixel wide and
        // high. The library keeps the crop window above a minimum size instead.
        return Bitmap.createBitmap(mBitmap, r.left, r.top, Math.max(1, r.width()), Math.max(1, r.height()));
    }
}
