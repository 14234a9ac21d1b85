/*
 * Home screen that lets the user take, pick or share in a photo and sends it to the filters
 * editor. On create it picks a random background from the bgImages array and lists the .jpg files
 * in the public DCIM/Camera folder. If there are any, it shows them in a pager that starts on a
 * random page; if not, it shows the ad view. On the first start a background task copies every
 * bgImages picture into the app's root folder and then clears the first-start flag. A shared image
 * and a gallery pick both have their Uri resolved to a file path, and both go through
 * goEditorActivity.
 */
package com.fenrotia.photo.editor.mirrorphoto.photolib;

import android.content.ClipData;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.AppUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.FileUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.HomeUtils;
import com.fenrotia.photo.editor.mirrorphoto.photolib.view.PhotoFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Home2BaseActivity extends FragmentActivity
        implements PopupMenu.OnMenuItemClickListener
{
    public static final int ACTION_CAMERA_PIC_REQUEST = 103;
    /**
     * Used in searchPhotos as the argument to getExternalStoragePublicDirectory.
     */
    private static final String CAMERA_FOLDER = "/DCIM/Camera/";
    /**
     * Request code for the gallery chooser; onActivityResult handles only this code.
     */
    private static final int ACTION_GALLERY_PIC_REQUEST = 101;
    /**
     * Preference key read with a default of true, meaning the bgImages copies have not yet been
     * written.
     */
    private static final String PREF_IS_FIRST_START = "PREF_IS_FIRST_START";
    /**
     * Set by the first back press and cleared 2000 ms later. A second press while it is true
     * leaves the screen.
     */
    protected boolean doubleBackToExitPressedOnce;
    /**
     * Raw list that the pager shows; PhotoAdapter casts each element to File.
     */
    protected List files;
    /**
     * Built in onCreate, so the gift button in onClick relies on onCreate having run first.
     */
    private PopupMenu popupMenu;
    private ViewPager vPager;
    private PhotoAdapter adapter;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void goCamera() {
        startActivity(new Intent(this, CameraCollageSActivity.class));
    }

    /**
     * Does nothing for a null file, which is what onActivityResult and the share handling pass
     * when a Uri cannot be resolved. Otherwise it starts the filters editor. The source goes as a
     * one-element INTENT_FILES array, and the output is a new .jpg in the app root folder named
     * from AppUtils.getTimeStamp.
     */
    public void goEditorActivity(File file) {
        if (file != null) {
            Intent intent = new Intent(this, PhotoFiltersBaseActivity.class);
            intent.putExtra("INTENT_FILES", new File[]{file});
            intent.putExtra("INTENT_FILE", new File(AppUtils.getInstantce().getRootFolder(),
                    AppUtils.getTimeStamp() + ".jpg"));
            startActivity(intent);
        }
    }

    /**
     * Lets any app that supplies images answer through a chooser. The result comes back in
     * onActivityResult under ACTION_GALLERY_PIC_REQUEST.
     */
    protected void goGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        this.startActivityForResult(
                Intent.createChooser(intent, "Select Photo"),
                ACTION_GALLERY_PIC_REQUEST);
    }

    /**
     * With a Uri, it passes that Uri's path as INTENT_FILE to the gallery screen. onClick calls
     * this with null, so then no extra is added.
     */
    protected void goMore(Uri uri) {
        final Intent intent = new Intent(this, GalleryActivity.class);
        if (uri != null)
            intent.putExtra("INTENT_FILE", new File(uri.getPath()));
        this.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return here before data is read, so data is only used for
        // RESULT_OK.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case ACTION_GALLERY_PIC_REQUEST:
                Uri uri = data.getData();
                File file = null;
                if (uri != null) {
                    // When FileUtils.getPath returns null, file stays null and goEditorActivity
                    // ignores it.
                    String path = FileUtils.getPath(this, uri);
                    if (path != null) {
                        file = new File(path);
                    }
                } else {
                    // A missing Uri only shows a toast; the null file passed next makes
                    // goEditorActivity do nothing.
                    AppUtils.showToast(this, "Error: Uri is empty, Please email us to fix it");
                }
                goEditorActivity(file);
                break;
        }
    }


    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        // On the first press, set the flag, show the exit hint centred on screen and schedule the
        // reset.
        doubleBackToExitPressedOnce = true;
        // Show Exit Toast
        final Toast toast = Toast.makeText(this, R.string.str_twice_to_exit, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

        // Handler() takes the current thread's looper, here the UI thread, so the reset runs there
        // after 2000 ms. A press within that window reaches super and closes the activity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Dispatches the home buttons by view id; views with any other id are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_home_camera:
                goCamera();
                break;
            case R.id.bt_home_gallery:
                goGallery();
                break;
            case R.id.bt_home_more:
                goMore(null);
                break;
            case R.id.bt_home_gift:
                // Shows the menu inflated in onCreate; the item picked arrives in onMenuItemClick.
                popupMenu.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home2);

        // AppUtils.init runs before any of the AppUtils calls that follow.
        AppUtils.init(this);

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.home_rl);
        // bgImages must not be empty, since nextInt(0) throws. With 5 entries, index is 0 to 4.
        // The array is recycled only after the chosen id has been read into resImage.
        TypedArray typedArray = getResources().obtainTypedArray(R.array.bgImages);
        int index = new Random().nextInt(typedArray.length());
        int resImage = typedArray.getResourceId(index, -1);
        typedArray.recycle();
        relativeLayout.setBackgroundResource(resImage);
        // searchPhotos returns an empty list rather than null when no photos are found.
        files = searchPhotos();
        if (files != null && files.size() > 0) {
            findViewById(R.id.photos_pager).setVisibility(View.VISIBLE);
            vPager = (ViewPager) findViewById(R.id.photos_pager);
            adapter = new PhotoAdapter(getSupportFragmentManager());
            vPager.setAdapter(adapter);
            // Math.random() is below 1, so pos runs from 0 to size - 1. With 7 files, 0.99 * 7 =
            // 6.93, which truncates to page 6.
            int pos = (int) (Math.random() * files.size());
            vPager.setCurrentItem(pos);
        } else
            findViewById(R.id.adView).setVisibility(View.VISIBLE);

        // The default of true makes the copy run on the first launch. It also runs on later
        // launches until a copy succeeds, because the task clears the flag only after every image
        // is written.
        boolean isFirstStart = CfManager.getInstantce().getPrefValue(PREF_IS_FIRST_START, true);
        if (isFirstStart) {
            new CopyPhotosTask().execute();
        }
        // Anchored to the gift button, which is the button that shows this menu in onClick.
        popupMenu = new PopupMenu(this, findViewById(R.id.bt_home_gift));
        popupMenu.inflate(R.menu.activity_main_popup);
        popupMenu.setOnMenuItemClickListener(this);
        Intent intent = getIntent();
        if (intent != null && intent.getAction() != null) {
            // Accepts an ACTION_SEND whose MIME type contains image/, such as image/jpeg; other
            // actions and types are left alone.
            if (Intent.ACTION_SEND.equals(intent.getAction())
                    && intent.getType() != null && intent.getType().indexOf("image/") != -1) {
                File file = null;
                try {
                    Uri uri = intent.getData();
                    if (uri != null) {
                        String path = FileUtils.getPath(this, uri);
                        if (path != null) {
                            file = new File(path);
                        }
                    }
                    // The ClipData fallback is used only when the intent carries no data Uri or its
                    // path cannot be resolved, and only on API 16 and later.
                    if (file == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                            && intent.getClipData() != null) {
                        ClipData data = intent.getClipData();
                        // Only item 0 of the ClipData is read.
                        uri = data.getItemAt(0).getUri();
                        String path = FileUtils.getPath(this, uri);
                        if (path != null) {
                            file = new File(path);
                        }
                    }
                    // When neither source yields a path, the home screen stays open and the editor
                    // is not started.
                    if (file != null) {
                        goEditorActivity(file);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns true for every item, marking the click as handled even for ids not matched below.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.btn_rate:
                HomeUtils.goRate(this);
                break;
            case R.id.btn_contact:
                HomeUtils.goFeedback(this);
                break;
            case R.id.btn_instagram:
                HomeUtils.goInstagram(this);
                break;
            case R.id.btn_share:
                HomeUtils.goShare(this);
                break;
            case R.id.btn_more_apps:
                HomeUtils.goMoreApps(this);
                break;
        }
        return true;
    }

    /**
     * Returns the .jpg files from the public DCIM/Camera folder in a new list. The list is empty
     * rather than null when AppUtils.readFiles returns null.
     */
    protected List searchPhotos() {
        File pictures = Environment.getExternalStoragePublicDirectory(CAMERA_FOLDER);
        List list = new ArrayList<>();
        List photos = AppUtils.readFiles(pictures,
                ".jpg");
        if (photos != null)
            list.addAll(photos);
        return list;
    }


    /**
     * Runs in AsyncTask's background thread, decoding each bgImages resource and writing it to the
     * root folder. Files are named 000 plus the index plus one, so entry 0 becomes 0001.jpg and
     * entry 11 becomes 00012.jpg.
     */
    private class CopyPhotosTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            TypedArray typedArray = getResources().obtainTypedArray(R.array.bgImages);
            File rootFolder = AppUtils.getInstantce().getRootFolder();
            try {
                for (int n = 0; n < typedArray.length(); n++) {
                    int resImage = typedArray.getResourceId(n, -1);
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resImage);
                    File output = new File(rootFolder, "000" + (n + 1) + ".jpg");
                    AppUtils.getInstantce().copyImageToFile(bitmap, output);
                }
                // Reached only if every image was written. A Throwable skips this line, leaving
                // the flag true so onCreate starts the task again next time.
                CfManager.getInstantce().setPrefValue(PREF_IS_FIRST_START, false);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Runs whether or not the copy failed, since the catch takes every Throwable.
            typedArray.recycle();
            return null;
        }
    }

    /**
     * Pages over files, building a PhotoFragment for each entry. FragmentStatePagerAdapter keeps
     * state only for nearby pages and calls getItem again for pages it has dropped. The
     * page-change callbacks below are empty.
     */
    class PhotoAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

        public PhotoAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PhotoFragment.newInstance((File) files.get(position));
        }

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public int getItemPosition(Object object) {
            ((PhotoFragment) object).updateImage();
            // The default result, POSITION_UNCHANGED, keeps each fragment on its current page.
            return super.getItemPosition(object);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
