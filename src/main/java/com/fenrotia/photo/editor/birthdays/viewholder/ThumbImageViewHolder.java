/*
 * Binds one birthday category row by showing the category's name and thumbnail. When the name is
 * tapped, it logs an event and fills a separate sub-list RecyclerView with that category's images
 * through a new ThumbSubImageViewAdapter. Callers must call setTag and setImageClickListener
 * before any tap is handled.
 */
package com.fenrotia.photo.editor.birthdays.viewholder;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.birthdays.adapter.RvOnItemClickListener;
import com.fenrotia.photo.editor.birthdays.adapter.ThumbSubImageViewAdapter;
import com.fenrotia.photo.editor.birthdays.model.images.BirthdayImages;
import com.fenrotia.photo.editor.effect.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ThumbImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ImageView thumbImageView;
    private TextView tvCategoryName;
    private RecyclerView mRvSubView;
    private RvOnItemClickListener rvOnItemClickListener;
    private Typeface typeLight;

    public ThumbImageViewHolder(View itemView) {
        super(itemView);
        this.thumbImageView = (ImageView) itemView.findViewById(R.id.thumbImageView);
        tvCategoryName = (TextView) itemView.findViewById(R.id.tvCategoryName);
    }

    /**
     * The category object stored here is read back in onClick, so it must be set before the first
     * tap; without it the cast gives null and getImages throws.
     */
    public void setTag(BirthdayImages tag) {
        tvCategoryName.setTag(tag);
    }

    public void setText(String text) {
        this.tvCategoryName.setText(text);
    }

    public void setImage(String img) {
        ImageLoader.getInstance().displayImage(img, thumbImageView);
    }

    /**
     * Only the category label gets the click handler, so the thumbnail is not tappable here. The
     * sub-list view and listener are kept for onClick.
     */
    public void setImageClickListener(RecyclerView mRvSubView, RvOnItemClickListener rvOnItemClickListener, int pos) {
        tvCategoryName.setOnClickListener(this);
        this.mRvSubView = mRvSubView;
        this.rvOnItemClickListener = rvOnItemClickListener;
    }

    @Override
    public void onClick(View view) {
        BirthdayImages tag = (BirthdayImages) view.getTag();
        Utils.trackEvent("BirthdayActivity", "BDAY_CARDS_CATEGORY");
        // Each tap builds a fresh adapter over the tapped category's images and swaps it into the
        // shared sub-list, replacing whichever category was shown before. Image taps there go to
        // the same listener.
        ThumbSubImageViewAdapter thumbSubImageViewAdapter = new ThumbSubImageViewAdapter(tag.getImages(), rvOnItemClickListener);
        mRvSubView.setAdapter(thumbSubImageViewAdapter);
    }
}
