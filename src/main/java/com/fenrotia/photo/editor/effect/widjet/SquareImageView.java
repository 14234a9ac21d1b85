/*
 * An ImageView whose onMeasure passes the width measure spec in as the height spec as well. Both
 * dimensions are therefore measured against the same width constraint, so the image area tracks
 * the width it is given.
 */
package com.fenrotia.photo.editor.effect.widjet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Set the ImageView equal in height and width, using width for both
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
