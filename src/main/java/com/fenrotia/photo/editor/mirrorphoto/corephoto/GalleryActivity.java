/*
 * Shows the photos found in the root folder from AppUtils as a grid, with each thumbnail loaded
 * through ImageLoader. Tapping a cell opens PhotoActivity at that position and closes this screen.
 * An INTENT_FILE extra in the launching intent skips the grid and opens that file at once, flagged
 * as just edited. onResume rereads the folder and redraws the grid when the file count changes, or
 * when the static shouldRefresh flag has been set. The slideshow menu item, shown only when files
 * exist, sends the folder path to an external action; if that launch throws, a download dialog is
 * offered instead.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.AppUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.view.AppAlertDialog;
import com.fenrotia.photo.editor.mirrorphoto.photolib.PhotoActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.List;

/**
 * Display gallery of output photos
 * 
 */
public class GalleryActivity extends Activity {
	/**
	 * Static so that other screens can request a redraw without a reference to this activity;
	 * onResume reads it and resets it to false.
	 */
	public static boolean shouldRefresh = false;
	/**
	 * Raw list of File objects from AppUtils.readFiles, in the order the grid positions use; the
	 * adapter and the menu treat null as empty.
	 */
	protected List files;
	protected BaseAdapter gridAdapter;
	protected DisplayImageOptions options;
	protected GridView photoGv;

	/**
	 * startActivity throws ActivityNotFoundException when no installed activity handles the
	 * action; any such exception leads to the download dialog instead.
	 */
	private void goPhotoSlideshow() {
		try {
			openPhotoSlideshowApp();
		} catch (Exception e) {
			openDialogToAppDownload();
		}
	}

	private void openDialogToAppDownload() {
		// The dialog's choice comes back through this Handler, with arg1 compared to
		// DialogInterface button constants; only BUTTON_POSITIVE triggers any action.
		Message msg = Message.obtain(new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.arg1) {
				case DialogInterface.BUTTON_POSITIVE: {
					goPhotoSlideshowApp();
					break;
				}
				}
			}
		});
		new AppAlertDialog(this, R.string.title_photo2video, R.string.str_download_slideshow, android.R.string.cancel,
				R.string.btn_download, msg).show();
	}

	private void openPhotoSlideshowApp() {
		Intent intent = new Intent("com.videolib.action.SEND");
		intent.setType("text/plain");
		Bundle bundle = new Bundle();
		// The extra holds the whole root folder path rather than a single photo, wrapped in a
		// Bundle under INTENT_BUNDLE.
		bundle.putString("INTENT_FILE", AppUtils.getInstantce().getRootFolder().getAbsolutePath());
		intent.putExtra("INTENT_BUNDLE", bundle);
		startActivity(intent);
	}

	private void goPhotoSlideshowApp() {
	}

	/**
	 * The cell count follows files, and the item id is the position; getView binds cells straight
	 * from files by index.
	 */
	protected BaseAdapter getBaseAdapter() {
		return new BaseAdapter() {

			@Override
			public int getCount() {
				if (files == null) {
					return 0;
				} else {
					return files.size();
				}
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					// A layout is inflated only when the grid offers no recycled cell; recycled
					// cells are rebound below.
					convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_photo, null);
				}

				File f = (File) files.get(position);
				ImageView photoIv = (ImageView) convertView.findViewById(R.id.photo_iv);
				ImageLoader.getInstance().displayImage("file://" + f.getAbsolutePath(), photoIv, options);
				return convertView;
			}

		};
	}

	/**
	 * Extension filter passed to readFiles in both onCreate and onResume; subclasses can override
	 * it to list other files.
	 */
	protected String getFileType() {
		return ".jpg";
	}

	/**
	 * PhotoActivity receives only an index, so it must order files the same way readFiles does
	 * here.
	 */
	protected void goPhotoActivity(int pos, boolean isAfterEdit) {
		Intent intent = new Intent(this, PhotoActivity.class);

		intent.putExtra("INTENT_POSITION", pos);
		intent.putExtra("INTENT_IS_AFTER_EDIT", isAfterEdit);

		startActivity(intent);
	}

	public void onBtnClick(View view) {
		switch (view.getId()) {
		case R.id.btn_gallery_camera:
			String packageName = AppUtils.getPackageInfo(this).packageName;
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(packageName, packageName + "."
					+ getString(R.string.camera_class)));
			startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_gallery);

		// AppUtils is initialised before getInstantce() and readFiles are used below.
		AppUtils.init(this);

		if (getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}

		files = AppUtils.readFiles(AppUtils.getInstantce().getRootFolder(), getFileType());

		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves thumbnail memory
		// in a grid of many images.
		options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();

		photoGv = (GridView) findViewById(R.id.photo_gv);
		gridAdapter = getBaseAdapter();
		photoGv.setAdapter(gridAdapter);

		photoGv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView parent, View v, int pos, long id) {
				goPhotoActivity(pos, false);
				finish();
			}
		});

		if (getIntent().getExtras() != null) {
			File file = (File) getIntent().getExtras().getSerializable("INTENT_FILE");
			if (file != null) {
				// indexOf compares File objects by path; a shared file absent from the list yields
				// -1, and that value is passed on as the position.
				goPhotoActivity(files.indexOf(file), true);
				finish();
			}
		}

		initAdv();
	}

	protected void initAdv() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		if (files != null && files.size() > 0) {
			getMenuInflater().inflate(R.menu.activity_gallery, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Respond to the action bar's Up/Home button
		if (itemId == android.R.id.home) {
			finish();
		} else if (itemId == R.id.photo_slideshow_btn) {
			goPhotoSlideshow();
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();

		List files_new = AppUtils.readFiles(AppUtils.getInstantce().getRootFolder(), getFileType());

		// For example, 5 files before and 6 after replaces the list and redraws. With 5 and 5, the
		// grid redraws only if shouldRefresh is set. A null reread keeps the old list.
		if (files_new != null && (files == null || files_new.size() != files.size())) {
			files = files_new;
			gridAdapter.notifyDataSetChanged();
		} else {
			// Refresh on request even if the file count is unchanged
			if (shouldRefresh) {
				shouldRefresh = false;
				gridAdapter.notifyDataSetChanged();
			}
		}

	}

}
