/*
 * Drives the grid collage by putting itself and its collage views in WorkSpace statics, where the
 * grid view and fragments reach them. The lower container swaps between a grid-layout picker and a
 * sticker panel. Picking a photo for a cell starts a content chooser whose request code is the
 * cell index, and the result fills that index of WorkSpace's URI and bitmap arrays before the grid
 * view redraws. Saving renders the collage view into a bitmap, writes it as a timestamped JPEG and
 * offers to share it.
 */
package com.fenrotia.photo.editor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrotia.photo.editor.classes.GridImagesView;
import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.grid.GridFragment;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.AppUtils;

import java.io.File;
import java.io.IOException;

/**
 * The grid collage: choose a layout, put a photo into each cell, add stickers, save and share.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    public int previouseSelectedGridNumber = 0;
    public TextView tvCustomTitle;
    public StickerFragment stickerFragment;
    private View collage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set before the first fragment transaction, so a fragment finds these statics filled once
        // it runs.
        WorkSpace.mainActivity = this;
        WorkSpace.workLayer = (GridImagesView) findViewById(R.id.workLayer);
        WorkSpace.layerStickers = (RelativeLayout) findViewById(R.id.layerStickers);
        tvCustomTitle = (TextView) findViewById(R.id.tvCustomTitle);
        collage = findViewById(R.id.collage);
        findViewById(R.id.btnGrid).setOnClickListener(this);
        findViewById(R.id.btnSticker).setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);
        // On recreation the fragment manager restores the fragment that was shown, so a new picker
        // is only added on first launch.
        if (savedInstanceState == null) {
            show(new GridFragment());
        }
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Stores the chosen layout index and invalidates the grid view so it redraws with that layout.
     */
    public void onButtonGridItem(int index) {
        WorkSpace._gridNumber = index;
        WorkSpace.workLayer.invalidate();
    }

    /**
     * The cell index doubles as the request code: for cell 2 the result arrives with requestCode
     * 2.
     */
    public void pickImage(int cell) {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), cell);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and request codes outside the image arrays are ignored.
        if (resultCode == RESULT_OK && requestCode < WorkSpace.imageUris.length) {
            WorkSpace.imageUris[requestCode] = data.getData();
            WorkSpace.imageBitmaps[requestCode] = AppUtils.readFileBitmap(Utils.getFilePath(this, data.getData()), 1024, 1024);
            WorkSpace.workLayer.invalidate();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnGrid) {
            show(new GridFragment());
        } else if (v.getId() == R.id.btnSticker) {
            // The panel being shown is also kept in stickerFragment.
            show(stickerFragment = new StickerFragment());
        } else {
            // Any other view, which here can only be the save button, saves.
            save();
        }
    }

    private void save() {
        // The bitmap matches the collage view's current on-screen size.
        Bitmap bitmap = Bitmap.createBitmap(collage.getWidth(), collage.getHeight(), Bitmap.Config.ARGB_8888);
        collage.draw(new Canvas(bitmap));
        AppUtils.init(this);
        final File file = new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg");
        try {
            AppUtils.getInstantce().copyImageToFile(bitmap, file);
        } catch (IOException e) {
            // If the write fails, the user sees an error toast and no dialog appears.
            Toast.makeText(this, R.string.info_error, Toast.LENGTH_LONG).show();
            return;
        }
        new AlertDialog.Builder(this).setMessage("Image is saved at " + file.getAbsolutePath())
                .setPositiveButton("Share", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Utils.shareImage(MainActivity.this, Uri.fromFile(file));
                    }
                }).setNegativeButton("OK", null).show();
    }
}
