/*
 * Application subclass that sets up libraries when the process starts: the Adobe Creative SDK
 * foundation, MultiDex, Universal Image Loader, OneSignal, Paper and Crashlytics through Fabric.
 * It stores itself as a static instance and supplies Creative SDK credentials through the
 * interface getters. Activities can use its shared progress dialog, which showProgressDialog and
 * hideProgressDialog manage through the mProgressDialog field, and its toast helpers.
 */
package com.fenrotia.photo.editor.grid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.VisibleForTesting;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.widget.Toast;

import com.adobe.creativesdk.aviary.IAdobeAuthRedirectCredentials;
import com.adobe.creativesdk.foundation.AdobeCSDKFoundation;
import com.adobe.creativesdk.foundation.auth.IAdobeAuthClientCredentials;
import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.effect.utils.Utils;
import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.onesignal.OneSignal;

import io.fabric.sdk.android.Fabric;
import io.paperdb.Paper;

public class CollegeApplication extends MultiDexApplication implements IAdobeAuthRedirectCredentials, IAdobeAuthClientCredentials {
	public static String mUserName = "";

	@VisibleForTesting
	public ProgressDialog mProgressDialog;
	/**
	 * Assigned at the very end of onCreate, so getInstance returns null before then.
	 */
	private static CollegeApplication sInstance;
	public final String COLLAGE = "COLLAGE";
	public final String MIRROR = "MIRROR";
	public final String AVIARY = "AVIARY";
	public final String SHAPE = "SHAPE";
	public final String BLENDER = "BLENDER";
	public final String BLENDER_BG = "BLENDER_BG";
	public final String OVERLAY = "OVERLAY";
	public final String PIP = "PIP";
	public final String CROP = "CROP";
	public final String MEME = "MEME";
	public final String ROTATE = "ROTATE";
	public final String BLUR = "BLUR";
	public final String DRAW = "DRAW";
	public final String TEXT = "TEXT";
	private final static String CREATIVE_SDK_CLIENT_ID = "YOUR_CLIENT_ID";
	private final static String CREATIVE_SDK_CLIENT_SECRET = "YOUR_CLIENT_SECRET";
	private final static String CREATIVE_SDK_REDIRECT_URI = "YOUR_REDIRECT_URI";
	public static boolean isStatusFlag;

	private static final String TAG = CollegeApplication.class.getSimpleName();
	@Override
	public void onCreate() {
		super.onCreate();
		AdobeCSDKFoundation.initializeCSDKFoundation(getApplicationContext());

		MultiDex.install(this);
		initImageLoader(getApplicationContext());

		// A OneSignal startup failure is printed, and the rest of the setup continues.
		try {
			OneSignal.startInit(this).init();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		Utils.newInstallationFound(this);
		AdobeCSDKFoundation.initializeCSDKFoundation(getApplicationContext());
		// Initialise the Paper
		Paper.init(this);
		super.onCreate();
		// Initialise the Fabric
		Fabric.with(this, new Crashlytics());
		// Set last, so getInstance returns null until every earlier init step has finished.
		sInstance = this;
	}

	public static CollegeApplication getInstance() {
		return sInstance;
	}

	/**
	 * Images are decoded as ARGB_8888, fade in over 200 ms, are cached on disk, show
	 * progress_animation while loading and are stretched to fit the view exactly. A pool of one
	 * thread loads one image at a time.
	 */
	public static void initImageLoader(Context context) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new FadeInBitmapDisplayer(200)).cacheOnDisk(true).showImageOnLoading(R.drawable.progress_animation).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.build();
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(options).threadPoolSize(1);
		ImageLoaderConfiguration config = builder.build();
		ImageLoader.getInstance().init(config);
	}

	@Override
	public String[] getAdditionalScopesList() {

		// No scopes are requested beyond the defaults.
		return new String[]{};
	}

	/**
	 * A dialog is created only when none is held. A reused dialog keeps the message and activity
	 * from when it was created, and a later message is ignored until hideProgressDialog clears the
	 * field. A finishing activity gets no dialog.
	 */
	public void showProgressDialog(Activity activity, String message) {
		try {
			if (!activity.isFinishing()) {
				if (mProgressDialog == null) {
					mProgressDialog = new ProgressDialog(activity);
					mProgressDialog.setTitle("Please wait...");
					mProgressDialog.setMessage(message);
					mProgressDialog.setIndeterminate(true);
					mProgressDialog.setCancelable(true);
				}
				mProgressDialog.show();
			}
		}
		catch (Exception e) {
			Utils.printLogException(e);
		}
	}

	/**
	 * The finally block clears the field even when the dialog was not showing or dismiss threw, so
	 * the next show builds a new dialog for the current activity.
	 */
	public void hideProgressDialog() {
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
		catch (Exception e) {
			Utils.printLogException(e);
		}
		finally {
			mProgressDialog = null;
		}
	}

	public void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public void showErrorMessage() {
		showMessage(getResources().getString(R.string.info_error));
	}

	@Override
	public String getClientID() {
		return CREATIVE_SDK_CLIENT_ID;
	}

	@Override
	public String getClientSecret() {
		return CREATIVE_SDK_CLIENT_SECRET;
	}

	@Override
	public String getRedirectURI() {
		// Returns null; the redirect value comes from getRedirectUri below.
		return null;
	}

	@Override
	public String getRedirectUri() {
		return CREATIVE_SDK_REDIRECT_URI;
	}
}
