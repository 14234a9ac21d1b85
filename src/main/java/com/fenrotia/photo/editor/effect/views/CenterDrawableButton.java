/*
 * Centres the icon and the text as one block: both are drawn left-aligned and the canvas is
 * shifted right by half the spare width.
 */
package com.fenrotia.photo.editor.effect.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

/**
 * A button that draws its left icon and its text together in its centre.
 */
public class CenterDrawableButton extends Button {

    public CenterDrawableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getCompoundDrawables()[0] != null) {
            // Left gravity makes the base class start the block at the left padding, which is the
            // point the shift in onDraw is measured from.
            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            float body = getPaint().measureText(getText().toString()) + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            // For example, width 300, no padding, text 100, icon 40 and gap 10 make a block of 150
            // and a shift of 75.
            canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - body) / 2, 0);
        }
        super.onDraw(canvas);
    }
}
