/*
 * Binds a list of quote strings to cards in a RecyclerView. Tapping the quote text copies it to
 * the clipboard and shows a toast. Tapping the share icon opens the system chooser with the quote
 * as plain text. Both actions log an event through Utils.trackEvent.
 */
package com.fenrotia.photo.editor.birthdays.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.effect.utils.Utils;

import java.util.List;

public class BirthdayTextQuoteAdapter extends RecyclerView.Adapter<BirthdayTextQuoteAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * Kept by reference and read on every bind and count, so changes to the caller's list show up
     * after the adapter is notified.
     */
    private List<String> textQuoteList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvQuote;
        public ImageView ivShare;

        public MyViewHolder(View view) {
            super(view);
            tvQuote = (TextView) view.findViewById(R.id.tvQuote);
            ivShare = (ImageView) view.findViewById(R.id.ivShare);

        }
    }

    public BirthdayTextQuoteAdapter(Context context, List<String> textQuoteList) {
        this.mContext = context;
        this.textQuoteList = textQuoteList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.birthday_quote_card_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        String currentQuote = textQuoteList.get(position);
        holder.tvQuote.setText(currentQuote);
        // The quote is stored as a tag on both views, so each click handler reads the text of the
        // row as it is bound now rather than a captured position, which stays correct after a view
        // is recycled.
        holder.tvQuote.setTag(currentQuote);
        holder.ivShare.setTag(currentQuote);

        //Copy to clipboard
        holder.tvQuote.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is the app name; the clip body is the quote read back from the
                // tag.
                ClipData clip = ClipData.newPlainText(mContext.getResources().getString(R.string.app_name), (String)v.getTag());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(mContext, "Quote is copied to clipboard", Toast.LENGTH_SHORT).show();
                Utils.trackEvent("BirthdayActivity", "CLIPBOARD");

            }
        });

        //On Share Click.
        holder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareQuote((String)v.getTag());

            }
        });

    }

    //Share quote through the system chooser.
    private void shareQuote(String quote) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The app name goes in as the subject for targets that use one, such as email.
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, quote);
        // Wrapping in a chooser makes the system ask which app to use each time instead of reusing
        // a default.
        mContext.startActivity(Intent.createChooser(sharingIntent, "Share Birthday Quote..."));
        Utils.trackEvent("BirthdayActivity", "QUOTE_NUM_SHARE");

    }

    @Override
    public int getItemCount() {
        return textQuoteList.size();
    }

}
