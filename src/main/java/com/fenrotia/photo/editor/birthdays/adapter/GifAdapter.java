/*
 * Shows a grid of GIF or image URLs with save and share buttons, and picks how to load and export
 * by the type of the hosting activity. For GifActivity and BirthdayGifListActivity, Glide shows
 * the animated GIF, and save or share downloads the file through DownloadFileFromURL. For
 * MessagesActivity, Universal Image Loader shows the image, and save or share copy its cached file
 * through Utils. Any other host gets no image and buttons that do nothing. Each click logs an
 * event whose label holds the category name and row position.
 */
package com.fenrotia.photo.editor.birthdays.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.birthdays.activities.BirthdayGifListActivity;
import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.gif.GifActivity;
import com.fenrotia.photo.editor.quotes.MessagesActivity;
import com.fenrotia.photo.editor.util.DownloadFileFromURL;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

public class GifAdapter extends RecyclerView.Adapter<GifAdapter.MyViewHolder> {

    private String[] gifUrlArray;
    private Activity mActivity;
    /**
     * Used only in tracking labels: category "Love" at position 3 gives "Download_Love_3", and
     * with the default "" it gives "Download__3".
     */
    private String mCategoryName;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivGifSave, ivGifShare;
        public ImageView gifImageView;

        public MyViewHolder(View view) {
            super(view);
            ivGifSave = (ImageView) view.findViewById(R.id.ivGifSave);
            ivGifShare = (ImageView) view.findViewById(R.id.ivGifShare);
            gifImageView = (ImageView) view.findViewById(R.id.gifView);

        }
    }


    public GifAdapter(Activity activity, String[] gifs) {
        mActivity = activity;
        this.gifUrlArray = gifs;
        // Without a category, labels carry an empty category segment.
        mCategoryName = "";
    }

    public GifAdapter(Activity activity, String categoryName, String[] gifs) {
        mActivity = activity;
        this.gifUrlArray = gifs;
        mCategoryName = categoryName;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gif_card_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final GifAdapter.MyViewHolder holder, int position) {
        final String url = gifUrlArray[position];
        if (mActivity instanceof GifActivity || mActivity instanceof BirthdayGifListActivity) {
            Glide.with(mActivity).load(Uri.parse(url))
                    .asGif()
                    .placeholder(R.drawable.gif_activity_loading)
                    .crossFade(500)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.gifImageView);

        } else if (mActivity instanceof MessagesActivity) {
            ImageLoader.getInstance().displayImage(url, holder.gifImageView);
        }

        // The row position is stored as a tag and parsed back in the click handlers, so a recycled
        // view acts on the row it is bound to now.
        holder.ivGifSave.setTag(position);
        holder.ivGifShare.setTag(position);
        holder.ivGifSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int position = Integer.parseInt(v.getTag().toString());
                if (mActivity instanceof GifActivity || mActivity instanceof BirthdayGifListActivity) {
                    Utils.trackEvent("GIFActivity", "Download_" + mCategoryName + "_" + position);
                    onGifSaveClick(position);
                } else if (mActivity instanceof MessagesActivity) {
                    try {
                        Utils.trackEvent("MessagesActivity", "Download_" + mCategoryName + "_" + position);
                        // Looks up the file the image loader already cached for this URL rather
                        // than downloading again. A missing entry that makes the copy throw ends
                        // in the "try again" toast below.
                        File f = DiskCacheUtils.findInCache((gifUrlArray[position]), ImageLoader.getInstance().getDiskCache());
                        String newFile = Utils.createFileForShare(mActivity, f);
                        Toast.makeText(mActivity, "Image is saved at " + newFile, Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        Toast.makeText(mActivity, "Please try again...", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        holder.ivGifShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int position = Integer.parseInt(v.getTag().toString());
                if (mActivity instanceof GifActivity || mActivity instanceof BirthdayGifListActivity) {
                    Utils.trackEvent("GIFActivity", "Share_" + mCategoryName + "_" + position);
                    onGifShareClick(position);
                } else if (mActivity instanceof MessagesActivity) {
                    try {
                        File f = DiskCacheUtils.findInCache((gifUrlArray[position]), ImageLoader.getInstance().getDiskCache());
                        // Unlike save, share checks that a cached file exists before copying, so a
                        // cache miss gives the toast without an exception.
                        if (f != null && f.exists()) {
                            String newFile = Utils.createFileForShare(mActivity, f);
                            Utils.trackEvent("MessagesActivity", "Share_" + mCategoryName + "_" + position);
                            Utils.shareImage(mActivity, Uri.parse(newFile));
                        } else {
                            Toast.makeText(mActivity, "Please try again...", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(mActivity, "Please try again...", Toast.LENGTH_SHORT).show();
                        Utils.printLogException(e);
                    }
                }
            }
        });

    }

    private void onGifShareClick(int pos) {
        // Same download as saving except for the final true argument, which is the only thing that
        // tells the download task this is a share.
        new DownloadFileFromURL(mActivity, gifUrlArray[pos], "Please wait...", "Downloading Gif from server...", true).execute();

    }


    private void onGifSaveClick(int pos) {
        try {
            // Passes false in the last argument, unlike the share path; exceptions thrown while
            // building or starting the task are only printed.
            DownloadFileFromURL downloadFileFromURl = new DownloadFileFromURL(mActivity, gifUrlArray[pos], "Please wait...", "Downloading Gif from server...", false);
            downloadFileFromURl.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // One row per URL in the array given to the constructor.
        return gifUrlArray.length;
    }

}
