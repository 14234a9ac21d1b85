/*
 * Binds each string in a list to a thumbnail row, setting it as both the holder's tag and its
 * image and wiring the shared click listener. A position of 0 given to the constructor makes the
 * first bound row use the listener overload that takes 0. The flag is then cleared, so every later
 * binding uses the plain overload.
 */
package com.fenrotia.photo.editor.birthdays.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.birthdays.viewholder.ThumbSubImageViewHolder;

import java.util.ArrayList;

public class ThumbSubImageViewAdapter extends RecyclerView.Adapter<ThumbSubImageViewHolder> {

    /**
     * The adapter keeps the caller's list reference rather than a copy, so the item count and
     * bound strings follow whatever that list holds at bind time.
     */
    ArrayList<String> birthdayImages;
    RvOnItemClickListener rvOnItemClickListener;

    /**
     * Only 0 selects the special binding; -1 and any other value take the plain path.
     */
    int mPosition = -1;

    public ThumbSubImageViewAdapter(ArrayList<String> birthdayImages, RvOnItemClickListener rvOnItemClickListener) {
        this.birthdayImages = birthdayImages;
        this.rvOnItemClickListener = rvOnItemClickListener;
    }

    public ThumbSubImageViewAdapter(ArrayList<String> birthdayImages, RvOnItemClickListener rvOnItemClickListener, int position) {
        this.birthdayImages = birthdayImages;
        this.rvOnItemClickListener = rvOnItemClickListener;
        mPosition = position;
    }

    @Override
    public ThumbSubImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.birthday_thumb_sub_image_item, parent, false);
        return new ThumbSubImageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ThumbSubImageViewHolder thumbsImageViewHolder, int position) {

        // This branch applies to whichever holder is bound first, which is not necessarily row 0.
        // Resetting to -1 keeps it from firing again on scroll or rebind.
        if (mPosition == 0) {
            thumbsImageViewHolder.setTag(birthdayImages.get(position));
            thumbsImageViewHolder.setImage(birthdayImages.get(position));
            thumbsImageViewHolder.setImageClickListener(rvOnItemClickListener, 0);
            mPosition = -1;
        } else {
            thumbsImageViewHolder.setTag(birthdayImages.get(position));
            thumbsImageViewHolder.setImage(birthdayImages.get(position));
            thumbsImageViewHolder.setImageClickListener(rvOnItemClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return birthdayImages.size();
    }

}
