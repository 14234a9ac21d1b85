/*
 * Drives a two-level picker. This adapter lists image categories, and a second RecyclerView shows
 * the images of one category through ThumbSubImageViewAdapter. The constructor fills the second
 * list with the first category's images at once. Each row's holder gets the second list, the
 * callback and its position to wire up image clicks.
 */
package com.fenrotia.photo.editor.birthdays.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.birthdays.model.images.BirthdayImages;
import com.fenrotia.photo.editor.birthdays.viewholder.ThumbImageViewHolder;

import java.util.ArrayList;

public class ThumbImageViewAdapter extends RecyclerView.Adapter<ThumbImageViewHolder> {
    ArrayList<BirthdayImages> birthdayImages;
    RecyclerView recyclerSubView;
    /**
     * Passed on to each sub-adapter and holder, which report a chosen item's assets path through
     * it.
     */
    RvOnItemClickListener rvOnItemClickListener;
    public ThumbImageViewAdapter(ArrayList<BirthdayImages> birthdayImages, RecyclerView recyclerSubView ,
                                 RvOnItemClickListener rvOnItemClickListener) {

        this.birthdayImages = birthdayImages;
        this.recyclerSubView = recyclerSubView;
        this.rvOnItemClickListener = rvOnItemClickListener;

        // When the list is null or empty, the sub list keeps whatever adapter it already had.
        if(birthdayImages != null && this.birthdayImages.size()>0) {
            // Showing category 0 at once means the sub list is filled before any category is
            // tapped.
            this.recyclerSubView.setAdapter(new ThumbSubImageViewAdapter(this.birthdayImages.get(0).getImages(),
                    this.rvOnItemClickListener));
        }
    }

    @Override
    public ThumbImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.birthday_thumb_image_item, parent, false);
        return new ThumbImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ThumbImageViewHolder holder, int position) {

        BirthdayImages bi= birthdayImages.get(position);
        holder.setTag(bi);
        holder.setText(bi.getName());
        holder.setImage(bi.getDefaultImage());
        // Hands the sub list and callback to the holder along with this row's position, so a tap
        // on this row's image can act on that category.
        holder.setImageClickListener(recyclerSubView, rvOnItemClickListener, position);
    }

    @Override
    public int getItemCount() {
        // One row per category.
        return birthdayImages.size();
    }
}
