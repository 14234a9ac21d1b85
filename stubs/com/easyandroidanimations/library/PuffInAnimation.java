// Stand-in for EasyAndroidAnimations' PuffInAnimation: the view grows and fades in.
package com.easyandroidanimations.library;

import android.view.View;

public class PuffInAnimation {

    private final View mView;

    public PuffInAnimation(View view) {
        mView = view;
    }

    public void animate() {
        mView.setScaleX(0f);
        mView.setScaleY(0f);
        mView.setAlpha(0f);
        mView.setVisibility(View.VISIBLE);
        mView.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(500);
    }
}
