/*
 * Keeps one child visible; next hides it and fades in the following one, wrapping after the last.
 */
package com.fenrotia.photo.editor.effect.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows one child at a time, child 0 first; next() fades in the following child.
 */
public class RevealLayout extends FrameLayout {
    private int mCurrent;

    public RevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Hidden after inflation so every child is present first; index 0 matches mCurrent's
        // initial value.
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
    }

    public void next() {
        getChildAt(mCurrent).setVisibility(GONE);
        // With three children, 2 goes to 0; at least one child is needed.
        mCurrent = (mCurrent + 1) % getChildCount();
        View shown = getChildAt(mCurrent);
        // Alpha is zeroed before showing so that the child does not flash fully opaque.
        shown.setAlpha(0f);
        shown.setVisibility(VISIBLE);
        shown.animate().alpha(1f).setDuration(300);
    }
}
