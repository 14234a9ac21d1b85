package com.fenrotia.photo.editor.classes;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrotia.photo.editor.WorkSpace;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A sticker on the collage, loaded from a URL or a file path; new and touched stickers are the
 * active one, a drag moves it and a pinch scales it.
 */
public class StickerImageView extends ImageView {
    private boolean active = true;
    private float lastX, lastY;
    private final ScaleGestureDetector scaler;

    public StickerImageView(Context context, String path) {
        super(context);
        // A sticker comes in 120dp square with its image fitted inside; the image loader's
        // setting would otherwise stretch it to the layer's width.
        int size = (int) (120 * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new RelativeLayout.LayoutParams(size, size));
        ImageLoader.getInstance().displayImage(path.startsWith("/") ? "file://" + path : path, this);
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScaleX(getScaleX() * detector.getScaleFactor());
                setScaleY(getScaleX());
                return true;
            }
        });
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public float getMyAlpha() {
        return getAlpha();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaler.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            WorkSpace.resetAllStickerActive();
            active = true;
            if (WorkSpace.mainActivity.stickerFragment != null) {
                WorkSpace.mainActivity.stickerFragment.setOpacitySeekBar(getAlpha());
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            setTranslationX(getTranslationX() + event.getRawX() - lastX);
            setTranslationY(getTranslationY() + event.getRawY() - lastY);
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }
}
