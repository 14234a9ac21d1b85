/*
 * Binds one image cell in the sub-list by loading the image from a link. When the cell is tapped,
 * it logs the link's category folder and hands the link to the listener. The link is stored as the
 * cell view's tag, so setTag must run before any click, including the immediate one fired by the
 * two-argument setImageClickListener.
 */
package com.fenrotia.photo.editor.birthdays.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.birthdays.adapter.RvOnItemClickListener;
import com.fenrotia.photo.editor.effect.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ThumbSubImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    private static final String TAG = ThumbSubImageViewHolder.class.getSimpleName() ;
    private ImageView thumbImageView;
    private View container;
    private RvOnItemClickListener rvOnItemClickListener;

    public ThumbSubImageViewHolder(View itemView) {
        super(itemView);
        this.container = itemView;
        thumbImageView = (ImageView) itemView.findViewById(R.id.thumbImageView);
    }

    public void setTag(String tag) {
        container.setTag(tag);
    }

    public void  setImage(String link){
        ImageLoader.getInstance().displayImage(link, thumbImageView);
    }

    public void setImageClickListener(RvOnItemClickListener rvOnItemClickListener){
        container.setOnClickListener(this);
        this.rvOnItemClickListener = rvOnItemClickListener;
    }

    /**
     * Registers the handler and at once runs onClick as if the cell were tapped, so the listener
     * receives this cell's link right away.
     */
    public void setImageClickListener(RvOnItemClickListener rvOnItemClickListener, int position){
        container.setOnClickListener(this);
        this.rvOnItemClickListener = rvOnItemClickListener;
        this.onClick(container);
    }

    @Override
    public void onClick(View view) {
        String link = (String) view.getTag();
        // For a link ending in small/cakes/1.jpg, the start is just after small/ and the end is
        // the last slash, giving cakes. Any exception from a null or differently shaped link is
        // swallowed, so the listener call below still runs.
        try {
            // Tracks the category folder name found after "small/" in the link
            Utils.trackEvent("BirthdayActivity", link.substring(link.lastIndexOf("small/") + 6, link.lastIndexOf("/")));
        }catch (Exception ignore){

        }
        // Requires a listener set through setImageClickListener beforehand.
        this.rvOnItemClickListener.rvOnItemClick(link);
    }
}
