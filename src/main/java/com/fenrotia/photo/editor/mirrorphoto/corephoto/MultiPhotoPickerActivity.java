/*
 * Loads every image path from the media store once, newest first, into paths, and shows them
 * through an inline adapter that tints those in picked. Taps toggle entries in picked and notify
 * the adapter to redraw the tint. onBtnClick serves both the OK and the free-collage buttons; it
 * enforces the minimum and returns the result.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the device's photos. Tapping marks or unmarks one; a button returns the marked paths in
 * INTENT_PATHS once at least INTENT_MULTIPLE_PICK_MIN_NUM are marked. At most
 * INTENT_MULTIPLE_PICK_MAX_NUM can be marked. ACTION_MULTIPLE_PICK also offers the free collage.
 */
public class MultiPhotoPickerActivity extends Activity {
	/**
	 * Filled only in onCreate and not refreshed while the screen is open.
	 */
	private List<String> paths = new ArrayList<>();
	/**
	 * Kept in tap order, which is also the order returned in INTENT_PATHS.
	 */
	private List<String> picked = new ArrayList<>();
	private int minNum, maxNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_photo_picker);
		minNum = getIntent().getIntExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 1);
		// Without the extra, the cap is Integer.MAX_VALUE, in effect none.
		maxNum = getIntent().getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", Integer.MAX_VALUE);
		// Only the DATA column is projected, so column 0 holds each file path.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves the grid empty.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}
		final DisplayImageOptions options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		final BaseAdapter adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return paths.size();
			}

			@Override
			public Object getItem(int position) {
				return paths.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.item_photo, parent, false);
				}
				ImageView photoIv = (ImageView) convertView.findViewById(R.id.photo_iv);
				ImageLoader.getInstance().displayImage("file://" + paths.get(position), photoIv, options);
				// Color 0 draws no tint, which also clears any tint left on a recycled cell.
				photoIv.setColorFilter(picked.contains(paths.get(position)) ? 0x80FF9800 : 0);
				return convertView;
			}
		};
		GridView pickerGv = (GridView) findViewById(R.id.picker_gv);
		pickerGv.setAdapter(adapter);
		pickerGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = paths.get(position);
				// remove succeeds only for a marked path, which unmarks it; otherwise the path is
				// added while under maxNum. With maxNum 2 and two paths marked, a tap on a third
				// does nothing. No path can be held twice.
				if (!picked.remove(path) && picked.size() < maxNum) {
					picked.add(path);
				}
				adapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.btn_pick_free).setVisibility(
				"ACTION_MULTIPLE_PICK".equals(getIntent().getAction()) ? View.VISIBLE : View.GONE);
		initAdv();
	}

	public void onBtnClick(View view) {
		if (picked.size() < minNum) {
			AppUtils.showToast(this, getString(R.string.str_pick_min_photos, minNum));
			return;
		}
		Intent data = new Intent();
		data.putExtra("INTENT_PATHS", picked.toArray(new String[0]));
		// True only when the free-collage button was pressed.
		data.putExtra("INTENT_FOR_FREE_COLLAGE", view.getId() == R.id.btn_pick_free);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * Hook run last in onCreate; it is empty here.
	 */
	protected void initAdv() {
	}
}
