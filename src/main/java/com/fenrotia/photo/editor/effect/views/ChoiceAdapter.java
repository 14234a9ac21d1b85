package com.fenrotia.photo.editor.effect.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenrotia.photo.editor.effect.beans.EffectSelectListener;
import com.fenrotia.photo.editor.effect.myinterface.MyClickListener;
import com.fenrotia.photo.editor.effect.widjet.SquareImageView;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.AppUtils;

/**
 * Horizontal list of square thumbnails; a tap marks one and tells the screen which.
 */
public class ChoiceAdapter extends RecyclerView.Adapter<ChoiceAdapter.Holder> implements MyClickListener {
    private final int[] mDrawables;
    private final EffectSelectListener mListener;
    private int mSelected;

    public ChoiceAdapter(int[] drawables, EffectSelectListener listener) {
        mDrawables = drawables;
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        SquareImageView view = new SquareImageView(parent.getContext());
        int size = AppUtils.dipToPX(parent.getContext(), 64), pad = size / 12;
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setPadding(pad, pad, pad, pad);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.itemView.setBackgroundColor(position == mSelected ? 0xff2979ff : 0);
        ((ImageView) holder.itemView).setImageResource(mDrawables[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHorizontalListItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDrawables.length;
    }

    @Override
    public void onHorizontalListItemClick(View view, int position) {
        mSelected = position;
        notifyDataSetChanged();
        mListener.onEffectSelect(position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }
}
