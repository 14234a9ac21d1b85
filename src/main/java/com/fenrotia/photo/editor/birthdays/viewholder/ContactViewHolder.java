/*
 * Holds one contact row's name, date and coloured icon views, which the caller fills through the
 * setters.
 */
package com.fenrotia.photo.editor.birthdays.viewholder;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.birthdays.model.Contact;

public class ContactViewHolder extends RecyclerView.ViewHolder {
    TextView tvName, tvDate;
    ImageView ivIcon;

    public ContactViewHolder(View itemView) {
        super(itemView);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        tvDate = (TextView) itemView.findViewById(R.id.tvDate);
        ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
    }

    public void setTag(Contact contact) {
        itemView.setTag(contact);
    }

    public void setName(String name) {
        tvName.setText(name);
    }

    public void setDate(String date) {
        tvDate.setText(date);
    }

    // A colour taken from the name.
    public void setImageIcon(String name) {
        // Masking to 16 bits keeps the hash non-negative, so the hue lies in 0..359: a masked
        // value of 1000 gives hue 280, and equal names always get equal colours.
        ivIcon.setBackgroundColor(Color.HSVToColor(new float[]{(name.hashCode() & 0xffff) % 360, 0.5f, 0.8f}));
    }
}
