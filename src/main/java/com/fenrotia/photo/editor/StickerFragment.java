/*
 * Android fragment that adds stickers to the shared sticker layer held statically in WorkSpace and
 * controls the opacity of the active sticker. When online, onStart asks FetchOnlineData for the
 * sticker list and passes itself as the callback; the list arrives in onDataAvailable, which fills
 * the group list. Thumbnail clicks reach rvOnItemClick, and a result code of 8 reaches
 * onActivityResult; both build a StickerImageView whose alpha comes from the current seek bar
 * position. The vertical seek bar turns progress/max into alpha for the active sticker, and
 * onStart reads that sticker's alpha back into the bar.
 */
package com.fenrotia.photo.editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.fenrotia.photo.editor.birthdays.adapter.RvOnItemClickListener;
import com.fenrotia.photo.editor.birthdays.adapter.ThumbImageViewAdapter;
import com.fenrotia.photo.editor.birthdays.model.images.BirthdayImages;
import com.fenrotia.photo.editor.classes.StickerImageView;
import com.fenrotia.photo.editor.classes.VerticalSeekBar;
import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.util.AvailableBirthdayList;
import com.fenrotia.photo.editor.util.FetchOnlineData;

import java.util.ArrayList;
import java.util.List;

public class StickerFragment extends Fragment implements RvOnItemClickListener, AvailableBirthdayList {

    private static final String TAG = StickerFragment.class.getSimpleName();
    private View view;
    RecyclerView rvCards, rvSubCards;
    LinearLayoutManager layoutManagerCards, layoutManagerSubCards;
    LayoutInflater rowInflator = null;
    View rowView = null;
    VerticalSeekBar seekBarStickerOpacity;
    ImageButton imageButtonStickerOpacity;
    int stickergroup = 0;

    List groupButtons = new ArrayList();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sticker, container, false);
        rowInflator = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        rowView = rowInflator.inflate(R.layout.row_grid, null);

        rvCards = (RecyclerView) view.findViewById(R.id.rlSticker);
        rvSubCards = (RecyclerView) view.findViewById(R.id.rlSubSticker);
        layoutManagerCards = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvCards.setLayoutManager(layoutManagerCards);


        layoutManagerSubCards = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvSubCards.setLayoutManager(layoutManagerSubCards);

        imageButtonStickerOpacity = (ImageButton) view.findViewById(R.id.imageButtonStickerOpacity);
        seekBarStickerOpacity = (VerticalSeekBar) view.findViewById(R.id.seekBarStickerOpacity);
        // Only the first active StickerImageView found among the layer's children is changed,
        // because the loop breaks after it. For example, progress 50 with a max of 100 gives alpha
        // 0.5. Float division is needed, or every progress below max would give 0.
        seekBarStickerOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // If WorkSpace.layerStickers is null, the resulting NullPointerException is caught
                // and printed, so the bar still moves but no sticker changes.
                try {
                    for (int i = 0; i < WorkSpace.layerStickers.getChildCount(); i++) {
                        View v = WorkSpace.layerStickers.getChildAt(i);
                        if (v instanceof StickerImageView) {
                            if (((StickerImageView) v).isActive()) {
                                float alpha = (float) progress / (float) seekBar.getMax();
                                ((StickerImageView) v).setAlpha(alpha);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The button starts unselected and each click flips that state. The bar is visible and
        // enabled only while the button is selected. Otherwise it is INVISIBLE, so it keeps its
        // layout space, and disabled so it ignores touches.
        imageButtonStickerOpacity.setSelected(false);
        imageButtonStickerOpacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageButtonStickerOpacity.setSelected(!imageButtonStickerOpacity.isSelected());
                if (imageButtonStickerOpacity.isSelected()) {
                    seekBarStickerOpacity.setVisibility(View.VISIBLE);
                    seekBarStickerOpacity.setEnabled(true);
                } else {
                    seekBarStickerOpacity.setVisibility(View.INVISIBLE);
                    seekBarStickerOpacity.setEnabled(false);
                }
            }
        });


        Utils.trackEvent("CollageActivity", "Sticker_Fragment");
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fetch starts only when a connection is reported. Results arrive asynchronously
        // through onDataAvailable, because this fragment is passed as the AvailableBirthdayList.
        if (Utils.isOnline(getActivity())) {
            String url = getActivity().getResources().getString(R.string.url_sticker);
            new FetchOnlineData(getActivity(), "stickers", url, "stickers.json", this);
        }
        // Syncs the bar to the active sticker's alpha. For example, alpha 0.75 with a max of 100
        // gives progress 75. The int cast truncates, so 0.755 also gives 75.
        try {
            if (WorkSpace.layerStickers != null) {
                for (int i = 0; i < WorkSpace.layerStickers.getChildCount(); i++) {
                    View v = WorkSpace.layerStickers.getChildAt(i);
                    if (v instanceof StickerImageView) {
                        if (((StickerImageView) v).isActive()) {
                            float alpha = ((StickerImageView) v).getMyAlpha();
                            int progress = (int) (alpha * (float) seekBarStickerOpacity.getMax());
                            seekBarStickerOpacity.setProgress(progress);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is ignored. Only result code 8 with non-null data adds a sticker, built from
        // the "fullImagePath" extra. super is called in every case.
        if (resultCode == 8) {
            if (data != null) {
                String bitmapPath = data.getStringExtra("fullImagePath");
                StickerImageView imgStickers = new StickerImageView(getActivity(), bitmapPath);
                float alpha = (float) seekBarStickerOpacity.getProgress() / (float) seekBarStickerOpacity.getMax();
                imgStickers.setAlpha(alpha);
                WorkSpace.layerStickers.addView(imgStickers);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does nothing when the bar is null, which is the case before onCreateView has run.
     */
    public void setOpacitySeekBar(float alpha) {
        if (seekBarStickerOpacity != null) {
            int progress = (int) (alpha * (float) seekBarStickerOpacity.getMax());
            seekBarStickerOpacity.setProgress(progress);
        }
    }

    @Override
    public void rvOnItemClick(String itemPath) {
        // String.replace swaps every occurrence of "small" in the path, not only the first one.
        WorkSpace.resetAllStickerActive();
        // Thumbnail path points to the small image; use the big one for the sticker
        String filePath = itemPath.replace("small", "big");
        StickerImageView imgStickers = new StickerImageView(getActivity(), filePath);
        // New stickers take the bar's current opacity. For example, progress 30 of 100 gives alpha
        // 0.3.
        float alpha = (float) seekBarStickerOpacity.getProgress() / (float) seekBarStickerOpacity.getMax();
        imgStickers.setAlpha(alpha);
        WorkSpace.layerStickers.addView(imgStickers);
    }

    @Override
    public void onDataAvailable(ArrayList<BirthdayImages> birthdayImagesArrayList) {
        // An empty list leaves rvCards with whatever adapter it had before. The adapter receives
        // rvSubCards and this fragment as its RvOnItemClickListener.
        if (birthdayImagesArrayList.size() > 0) {
            ThumbImageViewAdapter imageViewAdapter = new ThumbImageViewAdapter(birthdayImagesArrayList, rvSubCards, StickerFragment.this);
            rvCards.setAdapter(imageViewAdapter);
        }
    }


}
