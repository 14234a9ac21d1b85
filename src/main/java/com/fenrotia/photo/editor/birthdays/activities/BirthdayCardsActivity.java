/*
 * Shows birthday card images: a horizontal thumbnail list, a second horizontal list, a large
 * preview and a share button. When the device is online, onCreate starts a FetchOnlineData request
 * and passes this activity as the AvailableBirthdayList that receives onDataAvailable. That
 * callback installs ThumbImageViewAdapter and previews the first image. rvOnItemClick loads the
 * full-size url into ivMainCards and stores that url as the view's tag. The share button reads the
 * tag back to find the cached file, so sharing depends on an image having been displayed first.
 */
package com.fenrotia.photo.editor.birthdays.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.birthdays.adapter.RvOnItemClickListener;
import com.fenrotia.photo.editor.birthdays.adapter.ThumbImageViewAdapter;
import com.fenrotia.photo.editor.birthdays.model.images.BirthdayImages;
import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.util.AvailableBirthdayList;
import com.fenrotia.photo.editor.util.FetchOnlineData;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.util.ArrayList;

public class BirthdayCardsActivity extends Activity implements RvOnItemClickListener, AvailableBirthdayList {


    private static final String TAG = "BirthdayFrameActivity";
    LinearLayoutManager layoutManagerCards;
    ArrayList<BirthdayImages> mBirthdayImages = new ArrayList<BirthdayImages>();
    RecyclerView rvCards, rvSubCards;
    LinearLayoutManager layoutManagerSubCards;
    ImageView ivShare, ivMainCards;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in place before the layout is inflated.
        setTheme(R.style.BlueTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthday_cards_activity);

        ivShare = (ImageView) findViewById(R.id.ivShare);
        rvCards = (RecyclerView) findViewById(R.id.rvCards);
        rvSubCards = (RecyclerView) findViewById(R.id.rvSubCards);
        ivMainCards = (ImageView) findViewById(R.id.ivMainCard);
        // Offline, no fetch starts, so both lists stay empty and the preview stays blank.
        if (Utils.isOnline(BirthdayCardsActivity.this)) {
            String strUrl = this.getResources().getString(R.string.url_birthday);
            new FetchOnlineData(BirthdayCardsActivity.this, "birthday cards...", strUrl, "birthday.json", this);
        }
        layoutManagerCards = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvCards.setLayoutManager(layoutManagerCards);
        layoutManagerSubCards = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvSubCards.setLayoutManager(layoutManagerSubCards);
        mInterstitialAd = new InterstitialAd(this);
        // The interstitial is created here and handed to initAds; this class does not use it
        // anywhere else.
        Utils.initAds(this, mInterstitialAd);
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Get the image from the ImageView
                    File file = DiskCacheUtils.findInCache((String) ivMainCards.getTag(), ImageLoader.getInstance().getDiskCache());
                    String path = com.fenrotia.photo.editor.effect.utils.Utils.createFileForShare(BirthdayCardsActivity.this, file);
                    Utils.trackEvent("BirthdayActivity", "BDAY_CARDS_SHARE");
                    com.fenrotia.photo.editor.effect.utils.Utils.shareImage(BirthdayCardsActivity.this, Uri.parse(path));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(BirthdayCardsActivity.this, "Please try again...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Utils.trackEvent("BirthdayActivity", "Open");
    }

    @Override
    public void rvOnItemClick(String url) {
        // Every occurrence of "small" is replaced, so ".../small/cake.jpg" becomes
        // ".../full/cake.jpg". A url without "small" is loaded unchanged.
        url = url.replace("small", "full");
        ImageLoader.getInstance().displayImage(url, ivMainCards);
        // The share handler depends on this tag, which is set even if the image has not finished
        // loading.
        ivMainCards.setTag(url);
    }


    @Override
    public void onDataAvailable(ArrayList<BirthdayImages> modelArrayList) {
        // The adapter gets rvSubCards and this activity as its click listener, so it can fill the
        // second list and report thumbnail clicks back to rvOnItemClick.
        ThumbImageViewAdapter thumbImageViewAdapter = new ThumbImageViewAdapter(modelArrayList, rvSubCards, this);
        rvCards.setAdapter(thumbImageViewAdapter);
        showFirstImageAtLoadScreen(modelArrayList);
    }

    private void showFirstImageAtLoadScreen(ArrayList<BirthdayImages> modelArrayList) {
        String url = null;
        try {
            // An empty list, or a first entry with no images, throws here. The catch only prints
            // it, leaving the preview blank.
            url = modelArrayList.get(0).getImages().get(0);
            rvOnItemClick(url);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
