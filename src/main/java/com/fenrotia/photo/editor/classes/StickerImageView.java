package com.fenrotia.photo.editor.classes;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.fenrotia.photo.editor.WorkSpace;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A sticker on the collage, loaded from a URL or a file path; new and touched stickers are the
 * active one, and a drag moves it.
 */
public class StickerImageView extends ImageView {
    private boolean active = true;
    private float lastX, lastY;

    public StickerImageView(Context context, String path) {
        super(context);
        ImageLoader.getInstance().displayImage(path.startsWith("/") ? "file://" + path : path, this);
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
