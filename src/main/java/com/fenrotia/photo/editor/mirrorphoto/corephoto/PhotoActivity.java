/*
 * Shows a swipeable pager of the .jpg files that AppUtils.readFiles finds under the root folder,
 * opening at the index passed as INTENT_POSITION. Each button or menu handler first copies the
 * file of the visible page into the shared field file, and the share, delete and targeted-share
 * methods then act on that field. Deleting asks for confirmation and closes the screen once the
 * file is gone. A RESULT_OK for request code 1 makes the adapter refresh the images of its live
 * fragments. The edit, shape-edit and adjust buttons call hooks that are empty here.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.AppUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.view.AppAlertDialog;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.view.PhotoFragment;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

public class PhotoActivity extends FragmentActivity implements View.OnClickListener {
	protected ViewPager vPager;
	protected PhotoAdapter adapter;
	/**
	 * Raw list of File objects, one per pager page, in the order readFiles returns them; the
	 * adapter indexes it directly by page position.
	 */
	protected List files;
	/**
	 * File of the page that was visible when a handler last ran; sharePhoto, deletePhoto and
	 * shareToInstagram read this field rather than asking the pager.
	 */
	protected File file;
	protected boolean isAfterEdit;

	InterstitialAd interstitialAd;

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		// There is nothing to act on when no files were found; the cast below expects every
		// element to be a File.
		if (files == null || files.size() == 0)
			return;
		int current = vPager.getCurrentItem();
		file = (File) files.get(current);
		if (file == null)
			return;
		int id = v.getId();
		if (id == R.id.btn_share) {
			sharePhoto();
		} else if (id == R.id.btn_delete) {
			deletePhoto();
		}
	}

	/**
	 * The dialog reports the chosen button through the Message, and the handler reads the field
	 * file only at that moment, so it deletes whichever file is selected when the user confirms.
	 */
	private void deletePhoto() {
		Message msg = Message.obtain(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == Dialog.BUTTON_POSITIVE) {
					// The path is taken before deleting so it can be passed to the media rescan
					// afterwards.
					String path = file.getAbsolutePath();
					if (file.delete()) {
						AppUtils.scanDeleteFile(
								PhotoActivity.this, path);
						// The screen closes only on a successful delete; if delete returns false
						// it stays open and nothing is rescanned.
						finish();
					}
				}
			}
		});
		new AppAlertDialog(this, R.string.title_warning, R.string.str_message_delete,
				android.R.string.cancel, android.R.string.ok, msg).show();
	}

	/**
	 * Sends the file as a JPEG stream plus the tag text through a system chooser, so any app that
	 * accepts ACTION_SEND can receive it.
	 */
	private void sharePhoto() {
		Uri uri = Uri.fromFile(file);
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/jpeg");
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		shareIntent.putExtra(Intent.EXTRA_TEXT,
				getString(R.string.instagram_tag));
		try {
			startActivity(Intent.createChooser(shareIntent,
					"Share Photo"));
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showToast(PhotoActivity.this,
					"Instagram not installed on your device.");
		}
	}

	protected void shapeEditPhoto() {
	}

	protected void editPhoto() {
	}

	protected void initAdv() {
		interstitialAd = new InterstitialAd(this);
		Utils.initAds(this, interstitialAd);
	}

	protected void adjustPhoto() {
	}

	/**
	 * Request code 1 with RESULT_OK calls notifyDataSetChanged, which runs getItemPosition on each
	 * live fragment and so makes each one reload its image; any other code or a cancelled result
	 * does nothing.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
		case 1:
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	public void onBtnClick(View v) {
		if (files == null || files.size() == 0)
			return;
		int current = vPager.getCurrentItem();
		file = (File) files.get(current);
		if (file == null)
			return;
		int id = v.getId();
		if (id == R.id.btn_shape_edit) {
			shapeEditPhoto();
		} else if (id == R.id.btn_edit) {
			editPhoto();
		} else if (id == R.id.btn_adjust) {
			adjustPhoto();
		}
	}

	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_photo);
		findViewById(R.id.btn_share).setOnClickListener(this);
		findViewById(R.id.btn_delete).setOnClickListener(this);
		AppUtils.init(this);
		// The launching intent must carry extras; the boolean defaults to false when it is absent.
		int index = getIntent().getExtras().getInt("INTENT_POSITION");
		isAfterEdit = getIntent().getExtras().getBoolean("INTENT_IS_AFTER_EDIT",
				false);
		files = AppUtils.readFiles(AppUtils
				.getInstantce().getRootFolder(), ".jpg");
		vPager = (ViewPager) findViewById(R.id.photos_pager);
		adapter = new PhotoAdapter(getSupportFragmentManager());
		vPager.setAdapter(adapter);
		// The adapter has to be set first, otherwise the pager has no pages to move to.
		vPager.setCurrentItem(index);
		ViewConfiguration config = ViewConfiguration.get(this);
		initAdv();
		// Force the overflow menu to show even on devices with a hardware menu key
		try {
			// Any failure of the reflective lookup or write is dropped by the empty catch, and the
			// menu key setting is left as it was.
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Builds one PhotoFragment per file on demand; as a FragmentStatePagerAdapter it may destroy
	 * off-screen fragments and rebuild them later through getItem.
	 */
	@SuppressWarnings("unchecked")
	class PhotoAdapter extends FragmentStatePagerAdapter implements
			ViewPager.OnPageChangeListener {

		public PhotoAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			return PhotoFragment
					.newInstance((File) files.get(index));
		}

		@Override
		public int getCount() {
			return files.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// notifyDataSetChanged calls this for each live fragment; reloading the image and
			// returning the default position keeps the fragment in place while refreshing its
			// content.
			PhotoFragment fragment = (PhotoFragment) object;
			fragment.updateImage();
			return super.getItemPosition(object);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_photo, menu);
		// The targeted-share item stays only when isPackageExisted reports the fixed package as
		// installed, so shareToInstagram can be reached only in that case.
		if (!AppUtils.getInstantce().isPackageExisted(
				"com.instagram.android")) {
			menu.removeItem(R.id.instagram_btn);
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			finish();
		} else {
			int current = vPager.getCurrentItem();
			// If the page index is out of range, file keeps the value left by an earlier handler
			// and that file is used.
			if (current < files.size()) {
				file = (File) files.get(current);
			}
			if (file == null)
				return true;
			if (itemId == R.id.instagram_btn) {
				shareToInstagram();
			}
		}
		return true;
	}

	protected void shareToInstagram() {
		// Create the new Intent using the 'Send' action.
		Uri uri = Uri.fromFile(file);
		Intent share = new Intent(Intent.ACTION_SEND);

		// Set the MIME type
		share.setType("image/*");

		// Add the URI to the Intent.
		share.putExtra(Intent.EXTRA_STREAM, uri);
		share.putExtra(Intent.EXTRA_TEXT,
				this.getString(R.string.instagram_tag));
		// Send the Intent to Instagram.
		share.setPackage("com.instagram.android");
		this.startActivity(share);
	}

}
