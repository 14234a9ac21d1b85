// Stand-in for nekocode's Badge library: a Drawable that draws its text in a red rounded badge.
package cn.nekocode.badge;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class BadgeDrawable extends Drawable {

    public static final int TYPE_ONLY_ONE_TEXT = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity = Resources.getSystem().getDisplayMetrics().density;
    private final String mText;
    private int mAlpha = 255;

    private BadgeDrawable(String text) {
        mText = text;
        mPaint.setTextSize(12 * mDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        RectF r = new RectF(getBounds());
        mPaint.setColor(0xffcc3333);
        mPaint.setAlpha(mAlpha);
        canvas.drawRoundRect(r, r.height() / 2, r.height() / 2, mPaint);
        mPaint.setColor(Color.WHITE);
        mPaint.setAlpha(mAlpha);
        canvas.drawText(mText, r.centerX(), r.centerY() - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) (mPaint.measureText(mText) + 12 * mDensity);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) (mPaint.getFontSpacing() + 4 * mDensity);
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {

        private String mText1 = "";

        /**
         * The type is ignored in this stub, so every badge draws as one text. The library's
         * builder records the type to choose the badge's layout.
         */
        public Builder type(int type) {
            return this;
        }

        public Builder text1(String text1) {
            mText1 = text1;
            return this;
        }

        public BadgeDrawable build() {
            return new BadgeDrawable(mText1);
        }
    }
}
