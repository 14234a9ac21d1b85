/*
 * Serves as the app's home menu. Some entries start their screen at once. The photo-editing
 * entries instead record the chosen feature in static flags and reveal a camera/gallery choice.
 * Tapping camera or gallery sets selectType and opens the picker. Its result comes back through
 * onActivityResult into defaultCallBack, which sends the first picked file to the matching editor,
 * sometimes by way of a crop screen. Editors started for a result return an output URI that
 * doYouWantToShare offers to share or save. onCreate also routes images shared into the app and
 * file paths passed as extras, and onResume refreshes the "New" badges from stored booleans.
 */
package com.fenrotia.photo.editor;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.nekocode.badge.BadgeDrawable;

import com.adobe.creativesdk.aviary.AdobeImageIntent;
import com.adobe.creativesdk.aviary.internal.filters.ToolsFactory;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fenrotia.photo.editor.birthdays.activities.BirthdayMainActivity;
import com.fenrotia.photo.editor.blendereffect.BlenderMainActivity;
import com.fenrotia.photo.editor.blendereffect.OverlayMainActivity;
import com.fenrotia.photo.editor.effect.pip.PIPActivity;
import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.effect.views.CenterDrawableButton;
import com.fenrotia.photo.editor.effect.views.RevealLayout;
import com.fenrotia.photo.editor.gif.GifActivity;
import com.fenrotia.photo.editor.grid.CollegeApplication;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.CameraSelfieActivity;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.HomeBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.MirrorCameraActivity;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.MirrorEditorActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.CameraBlenderActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.CameraShapeActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.Photo2ContainerActivity;
import com.fenrotia.photo.editor.notification.ShowInformationActivity;
import com.fenrotia.photo.editor.pl.aprilapps.easyphotopicker.DefaultCallback;
import com.fenrotia.photo.editor.pl.aprilapps.easyphotopicker.EasyImage;
import com.fenrotia.photo.editor.quotes.MessagesActivity;
import com.crashlytics.android.Crashlytics;
import com.easyandroidanimations.library.PuffInAnimation;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.plus.PlusOneButton;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

public class ChooserActivity extends HomeBaseActivity implements View.OnClickListener {
    private static final int PLUS_ONE_REQUEST_CODE = 8;
    /**
     * Request code for the background-blender editor; onActivityResult reads its
     * "extra-output-uri" result and passes it to the share/save dialog.
     */
    public static final int REQUEST_CODE_FOR_BLENDER = 2809;
    /**
     * Request code for the overlay editor; handled the same way as REQUEST_CODE_FOR_BLENDER.
     */
    public static final int REQUEST_CODE_FOR_OVERLAY = 2989;

    /**
     * Tags stored in selectType to tell defaultCallBack which feature and source a picked image
     * belongs to. CAMERA_WITH_PIP has no initializer, so its value is 0. The blender and overlay
     * features share one tag per source; the crop result tells them apart through isBlender and
     * isOverlay.
     */
    private static int GALLERY_WITH_PIP = 1, CAMERA_WITH_PIP, CAMERA_WITH_AVIARY = 3, GALLERY_WITH_AVIARY = 4, GALLERY_WITH_MIRROR = 6, GALLERY_WITH_MIXER = 8
            , CAMERA_WITH_MIXER = 7, GALLERY_WITH_SHAPE = 10, CAMERA_WITH_BLENDER_OR_OVERLAY = 11, GALLERY_WITH_BLENDER_OR_OVERLAY = 12;

    /**
     * Set just before the camera or gallery is opened and read later in defaultCallBack. Being
     * static, it survives this activity being recreated while the picker is in front; it is also
     * saved with the instance state, so it survives the process being killed meanwhile.
     */
    private static int selectType;
    private CenterDrawableButton cameraCDButton, galleryCDButton;
    /**
     * Each next() call steps the reveal between the feature menu and the camera/gallery choice.
     * showGalleryORCameraAnimatedOption opens the choice, and a camera or gallery pick or a back
     * press steps it back.
     */
    RevealLayout mRevealLayout;
    InterstitialAd mInterstitialAd;
    String mOutputFilePath;
    /**
     * Feature flags for the camera/gallery choice. Every open method for such a feature calls
     * reset() and then sets exactly one of them. They stay set after the pick, so the crop result
     * can still read isBlender or isOverlay. revelAnimationClick tells onBackPressed whether the
     * next back press should collapse the choice.
     */
    private static boolean isPIP, isMirror, isShape, isMixer, isOverlay, isBlender, isAviary, revelAnimationClick, isNotification;
    /**
     * inRevelLayout is true from the moment the choice is shown until a camera or gallery click
     * goes through. onClick copies it into revelAnimationClick.
     */
    boolean inRevelLayout = false, isGallery, isCamera;

    /**
     * Request code for the Aviary-based editor; its result is offered for sharing like the blender
     * and overlay results.
     */
    public static final int REQUEST_FOR_AVIARY = 501;

    TextView tvPIP, tvBeauty, tvCollage, tvMirror, tvMixr, tvShape, tvFeedback, tvBirthdayReminder, tvFacebook, tvPrivacyPolicy, tvSelfieCamera, tvBlenderBG, tvOverlay, tvGif, tvMessages, tvNotifications;

    ImageView ivPIP, ivBeauty, ivCollage, ivMirror, ivMixr, ivShape, ivFeedback, ivBirthdayReminder, ivFacebook, ivSelfieCamera, ivBlenderBG, ivOverlay, ivGif, ivMessages, ivNotifications;

    private PlusOneButton mPlusOneButton;
    long startAdTime;
    /**
     * One badge instance, built in onCreate and set on every icon whose "new" flag is true in
     * checkAnyNewAvailable.
     */
    BadgeDrawable drawable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooser_menu);
        // Restores the picker tag saved in onSaveInstanceState. The current static value is the
        // fallback when the key is absent.
        if (savedInstanceState != null) {
            selectType = savedInstanceState.getInt("selectType", selectType);
        }

        // Starts Crashlytics crash reporting through Fabric before any other setup.
        Fabric.with(this, new Crashlytics());

        final Intent data = getIntent();
        drawable = new BadgeDrawable.Builder()
                .type(BadgeDrawable.TYPE_ONLY_ONE_TEXT)
                .text1("New")
                .build();

        // View lookup, listener wiring and incoming-intent routing share one try. An exception
        // here is printed and skips the rest of this block, but the CDS service start, the delayed
        // extra check and the feedback counter below still run.
        try {
            mRevealLayout = (RevealLayout) findViewById(R.id.revelLayout);
            cameraCDButton = (CenterDrawableButton) findViewById(R.id.cameraCDButton);
            galleryCDButton = (CenterDrawableButton) findViewById(R.id.galleryCDButton);
            tvPrivacyPolicy = (TextView) findViewById(R.id.tvPrivacyPolicy);
            tvSelfieCamera = (TextView) findViewById(R.id.tvSelfieCamera);
            tvPIP = (TextView) findViewById(R.id.tvPIP);
            tvBeauty = (TextView) findViewById(R.id.tvBeauty);
            tvCollage = (TextView) findViewById(R.id.tvCollage);
            tvMirror = (TextView) findViewById(R.id.tvMirror);
            tvMixr = (TextView) findViewById(R.id.tvBlender);
            tvShape = (TextView) findViewById(R.id.tvShape);
            tvFeedback = (TextView) findViewById(R.id.tvFeedback);
            tvBirthdayReminder = (TextView) findViewById(R.id.tvBirthday);
            tvFacebook = (TextView) findViewById(R.id.tvFacebook);
            tvBlenderBG = (TextView) findViewById(R.id.tvBlenderWithBG);
            tvOverlay = (TextView) findViewById(R.id.tvOverlay);
            tvGif = (TextView) findViewById(R.id.tvGif);
            tvMessages = (TextView) findViewById(R.id.tvMessages);
            tvNotifications = (TextView) findViewById(R.id.tvNotification);

            ivSelfieCamera = (ImageView) findViewById(R.id.ivSelfieCamera);
            ivPIP = (ImageView) findViewById(R.id.ivPIP);
            ivBeauty = (ImageView) findViewById(R.id.ivBeauty);
            ivCollage = (ImageView) findViewById(R.id.ivCollage);
            ivMirror = (ImageView) findViewById(R.id.ivMirror);
            ivMixr = (ImageView) findViewById(R.id.ivBlender);
            ivShape = (ImageView) findViewById(R.id.ivShape);
            ivBirthdayReminder = (ImageView) findViewById(R.id.ivBirthday);
            ivBlenderBG = (ImageView) findViewById(R.id.ivBlenderWithBG);
            ivOverlay = (ImageView) findViewById(R.id.ivOverlay);
            ivGif = (ImageView) findViewById(R.id.ivGif);
            ivMessages = (ImageView) findViewById(R.id.ivMessages);
            ivNotifications = (ImageView) findViewById(R.id.ivNotification);

            cameraCDButton = (CenterDrawableButton) findViewById(R.id.cameraCDButton);
            galleryCDButton = (CenterDrawableButton) findViewById(R.id.galleryCDButton);

            // Every listener is this activity, so all taps go through the storage-permission gate
            // at the top of onClick.
            cameraCDButton.setOnClickListener(this);
            galleryCDButton.setOnClickListener(this);
            tvPIP.setOnClickListener(this);
            tvBeauty.setOnClickListener(this);
            tvCollage.setOnClickListener(this);
            tvMirror.setOnClickListener(this);
            tvMixr.setOnClickListener(this);
            tvShape.setOnClickListener(this);
            tvSelfieCamera.setOnClickListener(this);
            tvFeedback.setOnClickListener(this);
            tvBirthdayReminder.setOnClickListener(this);
            tvFacebook.setOnClickListener(this);
            tvPrivacyPolicy.setOnClickListener(this);
            tvBlenderBG.setOnClickListener(this);
            tvOverlay.setOnClickListener(this);
            tvGif.setOnClickListener(this);
            tvMessages.setOnClickListener(this);
            tvNotifications.setOnClickListener(this);

            mPlusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);

            // The interstitial object is handed to Utils.displayFullScreenAds after most editor
            // launches.
            mInterstitialAd = new InterstitialAd(this);
            Utils.initAds(this, null);

            // Kept in its own try so that a missing telephony service or a failed lookup only logs
            // and never stops the view setup around it.
            try {
                TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
                String countryCodeValue = telephonyManager.getNetworkCountryIso();
                Utils.trackEvent("Country", countryCodeValue);
            } catch (Exception e) {
                Utils.printLogException(e);
            }

            // Starts with the EXTRA_STREAM of a shared image. If the data URI has the
            // photos-content prefix checked below, the image is first copied into the cache and
            // that copy's path is used instead.
            Uri mUri = data.getParcelableExtra(Intent.EXTRA_STREAM);
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null && uri.toString() != null && uri.toString().startsWith("content://com.google.android.apps.photos.content")) {
                    mUri = convertInputStreamToUri(data);
                }

                // The tool extras are tested in a fixed order, and the first one present wins. For
                // example, an intent carrying both CROP and BLUR opens the editor with only the
                // CROP tool.
                if (mUri != null && getIntent().getStringExtra(((CollegeApplication) getApplication()).CROP) != null)
                    handleSendImage(mUri, new ToolsFactory.Tools[]{ToolsFactory.Tools.CROP});
                else if (mUri != null && getIntent().getStringExtra(((CollegeApplication) getApplication()).ROTATE) != null)
                    handleSendImage(mUri, new ToolsFactory.Tools[]{ToolsFactory.Tools.ORIENTATION});
                else if (mUri != null && getIntent().getStringExtra(((CollegeApplication) getApplication()).BLUR) != null)
                    handleSendImage(mUri, new ToolsFactory.Tools[]{ToolsFactory.Tools.BLUR});
                else if (mUri != null && getIntent().getStringExtra(((CollegeApplication) getApplication()).MEME) != null)
                    handleSendImage(mUri, new ToolsFactory.Tools[]{ToolsFactory.Tools.MEME});
                else if (mUri != null && getIntent().getStringExtra(((CollegeApplication) getApplication()).DRAW) != null)
                    handleSendImage(mUri, new ToolsFactory.Tools[]{ToolsFactory.Tools.DRAW});
                else if (mUri != null && getIntent().getStringExtra(((CollegeApplication) getApplication()).TEXT) != null)
                    handleSendImage(mUri, new ToolsFactory.Tools[]{ToolsFactory.Tools.TEXT});
                else if (mUri != null) {
                    // A shared image with none of the tool extras goes to the editor with a null
                    // tool array.
                    handleSendImage(mUri, null);
                } else if (getIntent().getStringExtra(((CollegeApplication) getApplication()).MIRROR) != null) {
                    Utils.trackEvent("INTENT", "MIRROR");
                    String path = getIntent().getStringExtra(((CollegeApplication) getApplication()).MIRROR);
                    goEditorActivity(new File(path), MirrorEditorActivity.class);
                } else if (getIntent().getStringExtra(((CollegeApplication) getApplication()).COLLAGE) != null) {

                } else if (getIntent().getStringExtra(((CollegeApplication) getApplication()).SHAPE) != null) {

                } else if (getIntent().getStringExtra(((CollegeApplication) getApplication()).BLENDER) != null) {

                } else if (getIntent().getStringExtra(((CollegeApplication) getApplication()).PIP) != null) {
                    String path = getIntent().getStringExtra(((CollegeApplication) getApplication()).PIP);
                    openPIP(path);
                } else if (getIntent().getStringExtra(((CollegeApplication) getApplication()).BLENDER_BG) != null) {
                    String path = getIntent().getStringExtra(((CollegeApplication) getApplication()).BLENDER_BG);
                    openBlender(new File(path));
                } else if (getIntent().getStringExtra(((CollegeApplication) getApplication()).OVERLAY) != null) {
                    String path = getIntent().getStringExtra(((CollegeApplication) getApplication()).OVERLAY);
                    openOverlay(new File(path));
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts the Adobe Creative SDK content service through its init intent, outside the try
        // so it runs even if view setup failed.
        startService(AdobeImageIntent.createCdsInitIntent(this.getBaseContext(), "CDS"));


        // Checks the launch intent's "activity" extra 500 ms after onCreate on the main thread,
        // opening the same camera/gallery choice a tap on that feature would.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isAnyFromShowInformationActivity(data);
            }
        }, 500);


        // Runs on every creation of this activity, so the rating screen's timing counts activity
        // launches.
        openFeedBackDialog();


    }

    /**
     * Counts launches in the OPEN_FEEDBACK preference. The first launch stores "0", and each later
     * launch adds one. When the stored value is above 5, it is set to "-5" and the rating screen
     * opens. Traced: launches 2 to 7 store 1 to 6, and launch 8 reads 6 and shows the screen.
     * After that, -5 needs 11 more increments to reach 6, so the screen appears every 12th launch.
     */
    private void openFeedBackDialog() {
        String value = Utils.getValue(this, "OPEN_FEEDBACK");
        if (value == null || value.equals("")) {
            Utils.saveValue(this, "OPEN_FEEDBACK", "0");
        } else {
            int val = Integer.parseInt(value);
            if (val > 5) {
                Utils.saveValue(this, "OPEN_FEEDBACK", "-5");
                Intent intent = new Intent(ChooserActivity.this, FeaturesRatingDialogActivity.class);
                startActivity(intent);
            } else {
                val += 1;
                Utils.saveValue(this, "OPEN_FEEDBACK", String.valueOf(val));
            }
        }
    }


    /**
     * Copies the content behind data.getData() into cacheDir/temp.jpg in 4 KiB chunks, overwriting
     * any earlier copy. It returns a URI parsed from the bare absolute path, with no scheme. It
     * returns null when the stream cannot be opened, when the resolver returns no stream, or when
     * the copy fails. An IOException from closing the input stream propagates to the caller.
     */
    private Uri convertInputStreamToUri(Intent data) throws IOException {
        Uri mUri = null;
        InputStream in = null;
        FileOutputStream out = null;
        File file = null;

        try {
            in = getContentResolver().openInputStream(data.getData());

            if (in != null) {
                file = new File(getCacheDir(), "temp.jpg");
                out = new FileOutputStream(file);
                try {
                    try {
                        byte[] buffer = new byte[4 * 1024];
                        int read;

                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }

                        out.flush();
                    } finally {
                        // Closing in finally releases the output file even when a write fails; the
                        // outer catch then discards the result.
                        out.close();
                    }
                } catch (Exception e) {
                    Utils.printLogException(e);
                    file = null;
                }
            }

        } catch (FileNotFoundException e) {
            Utils.printLogException(e);
            file = null;
        } finally {
            if (in != null)
                in.close();
        }

        if (file != null)
            mUri = Uri.parse(file.getAbsolutePath());

        return mUri;
    }

    /**
     * Checks three sources in turn: the configured locale country, then the mobile network's
     * country, then, if online, a network lookup. Only the first two can make it return true. The
     * network lookup is asynchronous and only records an analytics event, so this call still
     * returns false in that case.
     */
    private boolean isItIndia() {
        try {
            String countryCode = getResources().getConfiguration().locale.getCountry();
            if (countryCode != null && countryCode.equalsIgnoreCase("in")) {
                Utils.trackEvent("India", "Locale");
                return true;
            }


            final TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
            String countryCodeValue = telephonyManager.getNetworkCountryIso();
            if (countryCodeValue.equalsIgnoreCase("in")) {
                Utils.trackEvent("India", "TelephonyManager");
                return true;
            }

            if (Utils.isOnline(this))
                getCountryCodeOnline();

        } catch (Exception e) {
            Utils.printLogException(e);
        }
        return false;
    }

    /**
     * Asks an IP geolocation service for the device's country and tracks an event when the code is
     * "in". A new request queue is made on each call. The request gets a 5000 ms timeout and zero
     * retries, and any error is ignored.
     */
    private void getCountryCodeOnline() {

        RequestQueue queue = Volley.newRequestQueue(this);

        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                "http://ip-api.com/json",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String countryCode = jsonObject.optString("countryCode");
                            if (countryCode != null && !countryCode.equals("")) {
                                if (countryCode.equalsIgnoreCase("in"))
                                    Utils.trackEvent("India", "IpApi");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }

        );
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy
                .DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-initialized on every resume with the app's store page and PLUS_ONE_REQUEST_CODE.
        mPlusOneButton.initialize("https://play.google.com/store/apps/details?id=" + getPackageName(), PLUS_ONE_REQUEST_CODE);
        // On the very first run this sets the overlay "new" flag. checkAnyNewAvailable runs after
        // it so the overlay badge shows at once.
        isItFirstTimeOpen();
        checkAnyNewAvailable();
    }


    /**
     * Each feature has a boolean preference, default false. When it is true, the shared badge is
     * shown on that feature's icon; otherwise the icon is cleared. The open methods set these
     * flags back to false when the feature is used, so the badge disappears on the next resume.
     */
    private void checkAnyNewAvailable() {
        if (Utils.getValue(this, "choose_new_selfie", false))
            ivSelfieCamera.setImageDrawable(drawable);
        else
            ivSelfieCamera.setImageDrawable(null);
        if (Utils.getValue(this, "choose_new_pip", false))
            ivPIP.setImageDrawable(drawable);
        else
            ivPIP.setImageDrawable(null);
        if (Utils.getValue(this, "choose_new_beauty", false))
            ivBeauty.setImageDrawable(drawable);
        else
            ivBeauty.setImageDrawable(null);
        if (Utils.getValue(this, "choose_new_collage", false))
            ivCollage.setImageDrawable(drawable);
        else
            ivCollage.setImageDrawable(null);
        if (Utils.getValue(this, "choose_new_mirror", false))
            ivMirror.setImageDrawable(drawable);
        else
            ivMirror.setImageDrawable(null);
        if (Utils.getValue(this, "choose_new_blender", false))
            ivMixr.setImageDrawable(drawable);
        else
            ivMixr.setImageDrawable(null);
        if (Utils.getValue(this, "choose_new_shape", false))
            ivShape.setImageDrawable(drawable);
        else
            ivShape.setImageDrawable(null);
        if (Utils.getValue(this, "choose_new_birthday", false))
            ivBirthdayReminder.setImageDrawable(drawable);
        else
            ivBirthdayReminder.setImageDrawable(null);

        if (Utils.getValue(this, "choose_new_blender_bg", false))
            ivBlenderBG.setImageDrawable(drawable);
        else
            ivBlenderBG.setImageDrawable(null);
        if (Utils.getValue(this, "choose_new_overlay", false))
            ivOverlay.setImageDrawable(drawable);
        else
            ivOverlay.setImageDrawable(null);
        if (Utils.getValue(this, "choose_new_gifs", false))
            ivGif.setImageDrawable(drawable);
        else
            ivGif.setImageDrawable(null);
        if (Utils.getValue(this, "choose_new_msg", false))
            ivMessages.setImageDrawable(drawable);
        else
            ivMessages.setImageDrawable(null);
        if (Utils.getValue(this, "choose_new_notifications", false))
            ivNotifications.setImageDrawable(drawable);
        else
            ivNotifications.setImageDrawable(null);
    }


    /**
     * Looks up the media DATA column for the URI and returns the value in the first row. The
     * cursor is closed in finally whether or not the read succeeds.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void onCameraClick() {
        // With no camera permission, this shows a toast, requests the permission with code 102 on
        // API 23 and above, and returns without touching any state. The choice stays open, and the
        // user must tap again after granting.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            Log.d("TAG", " if ");

            Toast.makeText(this, "Please provide Camera permission.", Toast.LENGTH_SHORT).show();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)


                ActivityCompat.requestPermissions(this,

                        new String[]{Manifest.permission.CAMERA},


                        102);

            return;

        }
        isGallery = false;
        isCamera = true;
        inRevelLayout = false;
        // Steps the reveal back to the menu before the picker or camera screen starts.
        mRevealLayout.next();
        // Only the first set flag is acted on. Since every open method resets the others first,
        // exactly one is normally true.
        if (isPIP) {
            Utils.trackEvent("ChooserActivity", "PIP_CAMERA_OPEN");
            selectType = CAMERA_WITH_PIP;
            // For EasyImage flows, selectType must be set before the picker opens, because
            // defaultCallBack reads it when the result arrives.
            EasyImage.openCamera(this, 0);
        } else if (isMirror) {
            Utils.trackEvent("ChooserActivity", "MIRROR_CAMERA_OPEN");
            Intent intent = new Intent(this, MirrorCameraActivity.class);
            // Started for result with CAMERA_PIC_REQUEST, so the captured file comes back through
            // onActivityResult. The shape camera just below uses startActivity and returns nothing
            // here.
            startActivityForResult(intent, CAMERA_PIC_REQUEST);

            Utils.displayFullScreenAds(mInterstitialAd);
        } else if (isShape){
            Utils.trackEvent("ChooserActivity", "SHAPE_CAMERA_OPEN");
            Intent intent = new Intent(this, CameraShapeActivity.class);
            startActivity(intent);

            Utils.displayFullScreenAds(mInterstitialAd);
        } else if (isMixer) {
            Utils.trackEvent("ChooserActivity", "BLENDER_CAMERA_OPEN");
            Intent intent = new Intent(this, CameraBlenderActivity.class);
            startActivityForResult(intent, CAMERA_PIC_REQUEST);

            Utils.displayFullScreenAds(mInterstitialAd);
        } else if (isAviary) {
            Utils.trackEvent("ChooserActivity", "AVIARY_CAMERA_OPEN");
            selectType = CAMERA_WITH_AVIARY;
            EasyImage.openCamera(this, 0);
        } else if (isBlender||isOverlay) {
            Utils.trackEvent("ChooserActivity", "BLENDER_CAMERA_OPEN");
            selectType = CAMERA_WITH_BLENDER_OR_OVERLAY;
            EasyImage.openCamera(this, 0);
        }
    }

    /**
     * Unlike the camera path, this checks no extra permission here; onClick has already required
     * storage access.
     */
    private void onGalleryClick() {
        isGallery = true;
        isCamera = false;
        inRevelLayout = false;
        mRevealLayout.next();


        if (isPIP) {
            Utils.trackEvent("ChooserActivity", "PIP_GALLERY_OPEN");
            selectType = GALLERY_WITH_PIP;
            openGallery();
        } else if (isMirror) {
            Utils.trackEvent("ChooserActivity", "MIRROR_GALLERY_OPEN");
            selectType = GALLERY_WITH_MIRROR;
            openGallery();
        } else if (isShape) {
            Utils.trackEvent("ChooserActivity", "SHAPE_GALLERY_OPEN");
            selectType = GALLERY_WITH_SHAPE;
            // The shape gallery uses the base class's own picker, goPickPhoto, with curEditorType
            // set to shape, instead of EasyImage.
            curEditorType = EDITOR_TYPE_SHAPE;
            goPickPhoto();

            Utils.displayFullScreenAds(mInterstitialAd);
        } else if (isMixer) {
            Utils.trackEvent("ChooserActivity", "BLENDER_GALLERY_OPEN");
            selectType = GALLERY_WITH_MIXER;
            // The mixer gallery goes through goBlenderEditor rather than EasyImage.
            goBlenderEditor();

            Utils.displayFullScreenAds(mInterstitialAd);
        } else if (isAviary) {
            Utils.trackEvent("ChooserActivity", "AVIARY_GALLERY_OPEN");
            selectType = GALLERY_WITH_AVIARY;
            openGallery();
        } else if (isBlender||isOverlay) {
            Utils.trackEvent("ChooserActivity", "BLENDER_GALLERY_OPEN");
            selectType = GALLERY_WITH_BLENDER_OR_OVERLAY;
            openGallery();
        }
    }

    /**
     * Opens EasyImage's gallery only when some app can handle ACTION_PICK on external images and
     * EasyImage reports the device can handle a gallery. Otherwise it only shows a toast asking
     * the user to install a gallery app.
     */
    private void openGallery() {
        Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (pickPhotoIntent.resolveActivity(getPackageManager()) != null && EasyImage.canDeviceHandleGallery(this))
            EasyImage.openGallery(this, 0);
        else
            Toast.makeText(this, "Please doownload Gallery app from playstore", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View view) {
        // Every tap, including links and the feedback entry, is blocked until storage permission
        // is granted. The request uses the same code 102 as the camera requests.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            Log.d("TAG", " if ");

            Toast.makeText(this, "Please provide storage permission.", Toast.LENGTH_SHORT).show();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)


                ActivityCompat.requestPermissions(this,

                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},


                        102);

            return;

        }
        switch (view.getId()) {
            case R.id.cameraCDButton:
                onCameraClick();
                // Set after the click is handled: only while the reveal layout is still open (the
                // camera permission was missing) does the next back press collapse it; once the
                // click has stepped it back, back leaves the screen.
                revelAnimationClick = inRevelLayout;
                break;
            case R.id.galleryCDButton:
                onGalleryClick();
                revelAnimationClick = inRevelLayout;
                break;
            case R.id.tvPIP:
                openPIP();
                break;
            case R.id.tvBeauty:
                openAviary();
                break;
            case R.id.tvCollage:
                openCollage();
                break;
            case R.id.tvMirror:
                openMirror();
                break;
            case R.id.tvBlender:
                openBlender();
                break;
            case R.id.tvBlenderWithBG:
                openBlenderBG();
                break;
            case R.id.tvShape:
                openShape();
                break;
            case R.id.tvOverlay:
                openOverlay();
                break;
            case R.id.tvGif:
                // With no connection, the tap does nothing and the "new" flag stays set.
                if (Utils.isOnline(this)) {
                    if (Utils.getValue(this, "choose_new_gifs", false))
                        Utils.saveValue(this, "choose_new_gifs", false);
                    Intent intent = new Intent(this, GifActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tvMessages:
                if (Utils.isOnline(this)) {
                    if (Utils.getValue(this, "choose_new_msg", false))
                        Utils.saveValue(this, "choose_new_msg", false);
                    Intent intent2 = new Intent(this, MessagesActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.tvNotification:
                // The notification screen is opened with a fixed URL in its "url" extra.
                Intent intent3 = new Intent(this, ShowInformationActivity.class);
                intent3.putExtra("url", "http://www.google.com");
                startActivity(intent3);
                break;
            case R.id.tvBirthday:
                // Cleared without checking it first, unlike the other entries; the effect is the
                // same.
                Utils.saveValue(this, "choose_new_birthday", false);
                Intent intent = new Intent(this, BirthdayMainActivity.class);
                startActivity(intent);
                break;
            case R.id.tvPrivacyPolicy:
                navigateToUrl("https://sites.google.com/view/sampleprivacypage/home");
                break;
            case R.id.tvFacebook:
                navigateToUrl("http://m.facebook.com/SamplePhotoAppPage");
                break;
            case R.id.tvFeedback:
                Intent fintent = new Intent(this, FeaturesRatingDialogActivity.class);
                startActivity(fintent);
                break;
            case R.id.tvSelfieCamera:
                openSelfieCamera();
                break;
        }
    }

    /**
     * Each feature opener clears its "new" flag, resets all feature flags, and sets its own. It
     * also sets revelAnimationClick so the first back press closes the camera/gallery choice
     * instead of leaving.
     */
    private void openOverlay() {
        if (Utils.getValue(this, "choose_new_overlay", false))
            Utils.saveValue(this, "choose_new_overlay", false);
        reset();
        isOverlay = true;
        revelAnimationClick = true;
        showGalleryORCameraAnimatedOption();
    }

    private void openBlenderBG() {
        if (Utils.getValue(this, "choose_new_blender_bg", false))
            Utils.saveValue(this, "choose_new_blender_bg", false);
        reset();
        isBlender = true;
        revelAnimationClick = true;
        showGalleryORCameraAnimatedOption();
    }

    private void openShape() {
        if (Utils.getValue(this, "choose_new_shape", false))
            Utils.saveValue(this, "choose_new_shape", false);
        reset();
        isShape = true;
        revelAnimationClick = true;
        showGalleryORCameraAnimatedOption();
    }

    private void openBlender() {
        if (Utils.getValue(this, "choose_new_blender", false))
            Utils.saveValue(this, "choose_new_blender", false);
        reset();
        isMixer = true;
        revelAnimationClick = true;
        showGalleryORCameraAnimatedOption();
    }

    private void openMirror() {
        if (Utils.getValue(this, "choose_new_mirror", false))
            Utils.saveValue(this, "choose_new_mirror", false);
        reset();
        isMirror = true;
        revelAnimationClick = true;
        showGalleryORCameraAnimatedOption();
    }

    /**
     * Collage opens its screen directly, with no camera/gallery choice, so it neither calls
     * reset() nor opens the reveal.
     */
    private void openCollage() {
        if (Utils.getValue(this, "choose_new_collage", false))
            Utils.saveValue(this, "choose_new_collage", false);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        Utils.displayFullScreenAds(mInterstitialAd);

        // The choice is not shown here, so back must not try to collapse it.
        revelAnimationClick = false;
        Utils.trackEvent("ChooserActivity", "PHOTO_COLLAGE_OPEN");
    }

    private void openAviary() {
        reset();
        if (Utils.getValue(this, "choose_new_beauty", false))
            Utils.saveValue(this, "choose_new_beauty", false);
        isAviary = true;
        revelAnimationClick = true;
        showGalleryORCameraAnimatedOption();
    }

    private void openPIP() {
        reset();
        if (Utils.getValue(this, "choose_new_pip", false))
            Utils.saveValue(this, "choose_new_pip", false);
        isPIP = true;
        revelAnimationClick = true;
        showGalleryORCameraAnimatedOption();
    }

    private void openSelfieCamera() {
        // reset() runs before the permission check, so any earlier feature flags are cleared even
        // if the camera is then refused.
        reset();

        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            Log.d("TAG", " if ");

            Toast.makeText(this, "Please provide Camera permission.", Toast.LENGTH_SHORT).show();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)


                ActivityCompat.requestPermissions(this,

                        new String[]{Manifest.permission.CAMERA},


                        102);

            return;

        }

        if (Utils.getValue(this, "choose_new_selfie", false))
            Utils.saveValue(this, "choose_new_selfie", false);

        Intent intent = new Intent(this, CameraSelfieActivity.class);
        startActivity(intent);
        Utils.trackEvent("ChooserActivity", "SELFIE_CAMERA_OPEN");
    }

    /**
     * Opens the URL with ACTION_VIEW, leaving the choice of app to the system.
     */
    private void navigateToUrl(String url) {

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Builds a two-button dialog. "Mail" opens a mail chooser whose subject carries the device
     * details, and any failure in that launch is swallowed. "Cancel" only dismisses.
     */
    private void showFeedbackDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Feedback");
        builder.setMessage("If you find any problem in our app, please mail us, we will surely resolve your problem!");

        builder.setPositiveButton("Mail", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //feedback mail
                try {
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setData(Uri.parse("mailto: feedback@mail.example"));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + generateDeviceDetails());
                    startActivity(Intent.createChooser(emailIntent, "Send feedback"));
                } catch (Exception e) {
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Builds a three-line summary such as "OS : 10(29)", then the device and model lines, each
     * after a newline and space. If appending fails, it returns "".
     */
    private String generateDeviceDetails() {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("OS : " + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")");

            sb.append("\n Device: " + Build.DEVICE);

            sb.append("\n Model: " + Build.MODEL);
        } catch (Exception e) {
            Utils.printLogException(e);
            return "";
        }
        return sb.toString();
    }

    /**
     * Clears the feature flags and the editor type the shape pick set. selectType, isGallery and
     * isCamera keep their last values.
     */
    void reset() {
        curEditorType = EDITOR_TYPE_DEFAULT;
        isPIP = false;
        isMirror = false;
        isShape = false;
        isMixer = false;
        isOverlay = false;
        isBlender = false;
        isAviary = false;
    }

    /**
     * Marks the choice as open, steps the reveal, and hides both buttons at alpha 0. A background
     * thread then waits 500 ms and posts the puff-in animations to the UI thread, so the buttons
     * appear half a second after the reveal.
     */
    void showGalleryORCameraAnimatedOption() {
        inRevelLayout = true;
        mRevealLayout.next();
        cameraCDButton.setAlpha(0.0f);
        galleryCDButton.setAlpha(0.0f);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new PuffInAnimation(cameraCDButton).animate();
                        new PuffInAnimation(galleryCDButton).animate();
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The blender, overlay and Aviary results all carry their output in "extra-output-uri". A
        // canceled result with null data throws inside the try and is only printed, so no dialog
        // appears.
        if (requestCode == REQUEST_CODE_FOR_BLENDER) {
            try {
                Uri outputUri = data.getParcelableExtra("extra-output-uri");
                if (outputUri != null)
                    doYouWantToShare(outputUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_CODE_FOR_OVERLAY) {
            try {
                Uri outputUri = data.getParcelableExtra("extra-output-uri");
                if (outputUri != null)
                    doYouWantToShare(outputUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 9068 ||
                requestCode == 4972 ||
                requestCode == 2924) {
            // request codes used by EasyImage
            EasyImage.handleActivityResult(requestCode, resultCode, data, this, defaultCallBack);
        } else if (requestCode == REQUEST_FOR_AVIARY) {
            try {
                Uri outputUri = data.getParcelableExtra("extra-output-uri");
                if (outputUri != null)
                    doYouWantToShare(outputUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop screen was reached only from the blender/overlay picker path. The static
            // flags set by openBlenderBG or openOverlay decide which editor gets the cropped file.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                if(isBlender)
                    openBlender(new File(resultUri.getPath()));
                else if(isOverlay)
                    openOverlay(new File(resultUri.getPath()));

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // Error results only print the crop library's exception; the choice is already
                // closed and nothing reopens.
                Exception error = result.getError();
                error.printStackTrace();
            }
        }


    }

    /**
     * Shows a dialog the user cannot dismiss without choosing. "Share" hands the URI to
     * Utils.shareImage and then shows an ad. "Save" resolves the URI to a file path, reports it in
     * a toast, asks the media scanner to index it, shows an ad and clears mOutputFilePath.
     * Exceptions in either button are printed and the dialog may stay open.
     */
    public void doYouWantToShare(final Uri outputUri) {
        android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(this);
        alert.setMessage("Effect is applied, do you want to?").setCancelable(false)
                .setPositiveButton("Share", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        try {

                            Utils.shareImage(ChooserActivity.this, outputUri);

                            dialog.dismiss();

                            Utils.displayFullScreenAds(mInterstitialAd);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })

                .setNegativeButton("Save", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {

                        try {

                            String path = Utils.getFilePath(ChooserActivity.this, outputUri);
                            Toast.makeText(ChooserActivity.this, "Image is saved at " + path, Toast.LENGTH_LONG).show();

                            dialog.cancel();

                            updateMedia(path);

                            Utils.displayFullScreenAds(mInterstitialAd);

                            mOutputFilePath = null;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        android.support.v7.app.AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Passes the URI and the tool array, which is null when no tool extra was given, to
     * Utils.aviaryWithResultBack.
     */
    protected void handleSendImage(Uri uri, final ToolsFactory.Tools[] tool) {

        Utils.aviaryWithResultBack(this, uri, tool);
    }


    /**
     * Asks the media scanner to index the saved file so gallery apps can see it; no MIME type and
     * no callback are given.
     */
    private void updateMedia(String filePath) {
        Log.i("HomeBaseActivity", "updateMedia: " + filePath);
        MediaScannerConnection.scanFile(getApplicationContext(),
                new String[]{filePath},
                null,
                null);
    }

    /**
     * Both openPIP overloads put a plain file path under Utils.PIP_IMAGE_PATH; this one takes it
     * from the picked file.
     */
    private void openPIP(File file) {
        Intent intent = new Intent(this, PIPActivity.class);
        intent.putExtra(Utils.PIP_IMAGE_PATH, file.getAbsolutePath());
        startActivity(intent);
    }

    private void openPIP(String path) {
        Intent intent = new Intent(this, PIPActivity.class);
        intent.putExtra(Utils.PIP_IMAGE_PATH, path);
        startActivity(intent);
    }

    /**
     * Started for a result so the edited image comes back through REQUEST_CODE_FOR_BLENDER to the
     * share/save dialog.
     */
    private void openBlender(File file) {
        Intent intent = new Intent(this, BlenderMainActivity.class);
        intent.putExtra(Utils.BLENDER_IMAGE_PATH, file.getAbsolutePath());
        startActivityForResult(intent,REQUEST_CODE_FOR_BLENDER);
    }

    /**
     * Same as openBlender(File) but for the overlay editor and REQUEST_CODE_FOR_OVERLAY.
     */
    private void openOverlay(File file) {
        Intent intent = new Intent(this, OverlayMainActivity.class);
        intent.putExtra(Utils.OVERLAY_IMAGE_PATH, file.getAbsolutePath());
        startActivityForResult(intent,REQUEST_CODE_FOR_OVERLAY);
    }

    @Override
    public void onBackPressed() {

        // While the camera/gallery choice is open, back only steps the reveal back to the menu and
        // clears the flag. The next back press then leaves normally.
        if (revelAnimationClick) {

            revelAnimationClick = false;
            mRevealLayout.next();

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a picker result that arrives after the process was killed can still be routed
        // by defaultCallBack.
        outState.putInt("selectType", selectType);
    }

    /**
     * Receives EasyImage results and routes them by selectType. Only the first file is used, and
     * an empty list does nothing.
     */
    DefaultCallback defaultCallBack = new DefaultCallback() {
        @Override
        public void onImagesPicked(@NonNull List<File> imageFiles, EasyImage.ImageSource source, int type) {

            if (imageFiles != null && imageFiles.size() > 0) {
                File file = imageFiles.get(0);
                if (selectType == CAMERA_WITH_PIP || selectType == GALLERY_WITH_PIP) {
                    openPIP(file);
                    Utils.displayFullScreenAds(mInterstitialAd);

                } else if (selectType == CAMERA_WITH_AVIARY || selectType == GALLERY_WITH_AVIARY) {
                    // The file path is parsed as a URI without a scheme and passed with a null
                    // tool array.
                    Utils.aviaryWithResultBack(ChooserActivity.this, Uri.parse(file.getAbsolutePath()), null);
                } else if (selectType == GALLERY_WITH_MIRROR) {
                    goEditorActivity(file, MirrorEditorActivity.class);
                    Utils.displayFullScreenAds(mInterstitialAd);

                } else if (selectType == GALLERY_WITH_MIXER) {
                    startActivity(new Intent(ChooserActivity.this, Photo2ContainerActivity.class));
                    Utils.displayFullScreenAds(mInterstitialAd);

                } else if (selectType == GALLERY_WITH_SHAPE) {
                    curEditorType = EDITOR_TYPE_SHAPE;
                } else if (selectType == CAMERA_WITH_BLENDER_OR_OVERLAY || selectType == GALLERY_WITH_BLENDER_OR_OVERLAY) {
                        CropImage.activity(Uri.parse("file://" + file.getAbsolutePath()))
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .start(ChooserActivity.this);
                }

            }
        }

        @Override
        public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {


        }

        @Override
        public void onCanceled(EasyImage.ImageSource source, int type) {
            // a photo taken but then canceled is removed
            if (source == EasyImage.ImageSource.CAMERA) {
                // Only camera captures leave a file behind on cancel; gallery cancels need no
                // cleanup.
                File photoFile = EasyImage.lastlyTakenButCanceledPhoto(ChooserActivity.this);
                if (photoFile != null) photoFile.delete();
            }
        }
    };

    /**
     * Maps the "activity" extra, compared without regard to case, to the matching opener. Unknown,
     * empty or missing values leave the menu as it is.
     */
    private void isAnyFromShowInformationActivity(Intent intent) {
        if (intent != null) {
            String from = intent.getStringExtra("activity");
            if (from != null && !from.equals("")) {
                if (from.equalsIgnoreCase("pip")) {
                    openPIP();
                } else if (from.equalsIgnoreCase("beauty")) {
                    openAviary();
                } else if (from.equalsIgnoreCase("mirror")) {
                    openMirror();
                } else if (from.equalsIgnoreCase("blender")) {
                    openBlender();
                } else if (from.equalsIgnoreCase("blender_bg")) {
                    openBlenderBG();
                } else if (from.equalsIgnoreCase("shape")) {
                    openShape();
                } else if (from.equalsIgnoreCase("overlay")) {
                    openOverlay();
                }
            }
        }
    }

    /**
     * The isItFirstTime preference defaults to true, so the first call stores false, flags the
     * overlay entry as new and records whether this install came from an update. Every later call
     * returns false with no side effects.
     */
    private boolean isItFirstTimeOpen() {
        boolean isFirstTime = Utils.getValue(this, "isItFirstTime", true);
        if (isFirstTime) {
            Utils.saveValue(this, "isItFirstTime", false);
            Utils.saveValue(this, "choose_new_overlay", true);
            trackIfInstallFromUpdate();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares the package's first-install and last-update times. They differ only after an
     * update, so true means an update, and the result is tracked as an event. If the package
     * lookup fails, false is tracked and returned.
     */
    public boolean trackIfInstallFromUpdate() {
        try {
            boolean value = getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime != getPackageManager().getPackageInfo(getPackageName(), 0).lastUpdateTime;


            Utils.trackEvent("UPDATE", String.valueOf(value));
            return value;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Utils.trackEvent("UPDATE", String.valueOf(false));
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 102 is shared by the camera and storage requests, so one handler answers both. Only
        // the first grant result is checked, and the action the user tapped is not retried.
        switch (requestCode) {
            case 102:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(getApplicationContext(), "You are ready to roll :)", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getApplicationContext(), "Please provide the storage permission to continue", Toast.LENGTH_SHORT).show();
                }
        }
    }

    private void requestNewInterstitial() {
    }

    private void setupSlider() {
    }

}
