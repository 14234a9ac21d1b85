/*
 * The grid adapter reads thumbnails straight from the curve list. A tap records the template's
 * index among curves with the same part count, then asks the picker for exactly that many photos.
 * When the pick returns, the paths become Files and go with a new timestamped output file and the
 * stored index to the collage screen.
 */
package com.fenrotia.photo.editor.mirrorphoto.photolib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.AppUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.TemplateGenerator;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.collage.curve.ICurve;

import java.io.File;
import java.util.List;

/**
 * Grid of the curve templates for 1 to 5 photos. A tap picks that many photos, then opens the
 * curve collage on them with the template's index among the curves for that count.
 */
public class TemplateActivity extends Activity {
    private static final int REQUEST_PICK = 1;
    /**
     * Raw list loaded once at construction; each element is cast to ICurve where it is used.
     */
    private final List curves = TemplateGenerator.loadAllCurves(5);
    /**
     * Set in the click handler and read in onActivityResult, so it carries the choice across the
     * picker round trip.
     */
    private int templateIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done before anything else because onActivityResult relies on AppUtils.getInstantce() for
        // the output folder.
        AppUtils.init(this);
        GridView templateGv = new GridView(this);
        templateGv.setNumColumns(4);
        templateGv.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return curves.size();
            }

            @Override
            public Object getItem(int position) {
                return curves.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled view when the grid offers one, otherwise creates a new
                // ImageView.
                ImageView thumb = convertView == null ? new ImageView(TemplateActivity.this) : (ImageView) convertView;
                thumb.setImageBitmap(((ICurve) curves.get(position)).getThumb());
                return thumb;
            }
        });
        templateGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int count = ((ICurve) curves.get(position)).getPartCount();
                templateIndex = 0;
                // Counts earlier curves with the same part count, e.g. counts [1,2,2,3,2] and a
                // tap at position 4 (count 2) give templateIndex 2.
                for (int i = 0; i < position; i++) {
                    if (((ICurve) curves.get(i)).getPartCount() == count) {
                        templateIndex++;
                    }
                }
                Intent intent = new Intent(TemplateActivity.this, MultiPhotoPickerActivity.class);
                intent.setAction("ACTION_MULTIPLE_PICK_WITH_OK_BTN");
                // Min and max are both the part count, so the picker returns exactly as many
                // photos as the template has parts.
                intent.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", count);
                intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", count);
                startActivityForResult(intent, REQUEST_PICK);
            }
        });
        setContentView(templateGv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and other request codes are ignored.
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK) {
            return;
        }
        String[] paths = data.getStringArrayExtra("INTENT_PATHS");
        File[] files = new File[paths.length];
        for (int i = 0; i < files.length; i++) {
            files[i] = new File(paths[i]);
        }
        Intent intent = new Intent(this, PhotoCollageSBaseActivity.class);
        intent.putExtra("INTENT_FILES", files);
        // The output file goes in the app's root folder, named by timestamp with a .jpg suffix.
        intent.putExtra("INTENT_FILE", new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg"));
        intent.putExtra("INTENT_TEMPLATE_INDEX", templateIndex);
        startActivity(intent);
    }
}
